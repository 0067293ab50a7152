/*
 * Shows a supply box image carrying a reward type and value. The first bind plays a drop animation
 * whose end starts the shake, while later binds after a move go straight to the shake. Removal
 * cancels the shake.
 */
package app.farm.prop.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.stone.anim.ScaleSwingAnimator;
import app.stone.anim.ShakeRotateAnimator;

import com.oblario.coin.cn.R;

/** A supply box holding one reward; it drops in and then shakes now and then. */
public class SupplyBoxUnit extends Collectible {

    public int rewardType;
    public double rewardValue;
    public ImageView imageView;
    public ShakeRotateAnimator shakeAnimator;

    public SupplyBoxUnit(int rewardType, double rewardValue) {
        this.rewardType = rewardType;
        this.rewardValue = rewardValue;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_supply_box);
        // Uses the reward card size so boxes line up with cards in their cells.
        imageView.setLayoutParams(cellParams(PropCard.ITEM_WIDTH, PropCard.ITEM_HEIGHT));
        return imageView;
    }

    @Override
    public void onBind(boolean initial) {
        // Created once, so the drop's end action and later binds all start the same shake
        // animator.
        if (shakeAnimator == null) {
            shakeAnimator = new ShakeRotateAnimator(this);
        }
        if (initial) {
            ScaleSwingAnimator drop = new ScaleSwingAnimator(this);
            drop.setEndAction(shakeAnimator::start);
            drop.start();
        } else {
            shakeAnimator.start();
        }
    }

    @Override
    public void onRemove() {
        shakeAnimator.cancel();
    }

    public int getRewardType() {
        return rewardType;
    }

    public double getRewardValue() {
        return rewardValue;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
