/*
 * Shows a stone of a given grade on a board cell and keeps its config item in step with that
 * grade. createView stacks the layers, and showStone fills the icon, grade label and gain text
 * from the current ConfigItem. The bind hooks start and stop the repeating produce animation.
 * upgrade raises the grade by one and refreshes the same views, so a stone keeps its view across
 * merges.
 */
package app.farm.prop.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.coin.config.ConfigItem;
import app.coin.config.ConfigManager;
import app.game.units.GameUnitContainer;
import app.helper.NumberFormatter;
import app.stone.anim.CoinCollectAnimator;
import app.stone.anim.ScaleFadeAnimator;
import app.stone.anim.StoneAnimator;
import app.util.ScreenMetrics;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A stone of one grade. While it is on the board it produces: its gain text pops every
 * GameUnitContainer.getAnimationDuration() ms (CoinCollectAnimator).
 */
public class StoneCell extends Collectible {

    public static final int CELL_WIDTH_VAL = ScreenMetrics.dpToPx(72f);
    public static final int CELL_HEIGHT_VAL = ScreenMetrics.dpToPx(72f);
    /**
     * The cell height as a float, with the same value as CELL_HEIGHT_VAL.
     */
    public static final float cellHeight = CELL_HEIGHT_VAL;

    public int grade;
    public ConfigItem stone;
    public ImageView glowView;
    public ImageView badgeView;
    public ImageView iconView;
    public TextView levelText;
    public TextView gainText;
    public LottieAnimationView animationView;
    public CoinCollectAnimator produceAnimator;
    public StoneAnimator upgradeAnimator;

    public StoneCell(int grade) {
        this.grade = grade;
        // The config item is looked up for the grade here and again on every upgrade.
        this.stone = ConfigManager.instance.buildDogLevel(grade);
    }

    @Override
    public View createView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(cellParams(CELL_WIDTH_VAL, CELL_HEIGHT_VAL));
        int icon = ScreenMetrics.dpToPx(56f);
        // Layers are added bottom to top. Glow and badge start invisible at alpha 0, followed by
        // the icon, the Lottie view over the whole cell, the grade label at the bottom start and
        // the gain text in the centre.
        glowView = addImage(frame, icon, 0f);
        badgeView = addImage(frame, icon, 0f);
        iconView = addImage(frame, icon, 1f);
        animationView = new LottieAnimationView(context);
        frame.addView(animationView, new FrameLayout.LayoutParams(CELL_WIDTH_VAL, CELL_HEIGHT_VAL));
        levelText = new TextView(context);
        levelText.setTextColor(Color.WHITE);
        levelText.setBackgroundColor(0xAA3A2200);
        levelText.setTextSize(12);
        frame.addView(levelText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        gainText = new TextView(context);
        gainText.setTextColor(0xFFFFD54F);
        gainText.setTextSize(12);
        // Starts fully transparent, so it shows only when something raises its alpha.
        gainText.setAlpha(0f);
        frame.addView(gainText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // showStone writes into iconView, levelText and gainText, so it must run after they exist;
        // for the same reason, upgrade relies on createView having run.
        showStone();
        return frame;
    }

    public ImageView addImage(FrameLayout frame, int size, float alpha) {
        ImageView image = new ImageView(frame.getContext());
        image.setAlpha(alpha);
        frame.addView(image, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return image;
    }

    public void showStone() {
        iconView.setImageResource(stone.getIconRes());
        levelText.setText(String.valueOf(grade));
        // The gain shown is the yield over one production interval. For example, a bonus value of
        // 5 with a 2000 ms duration gives 5 * 2000 / 1000 = 10, shown as +10 in abbreviated form.
        gainText.setText("+" + NumberFormatter.formatAbbreviated(
                stone.getBonusValue() * GameUnitContainer.INSTANCE.getAnimationDuration() / 1000));
    }

    @Override
    public void onBind(boolean initial) {
        if (produceAnimator == null) {
            produceAnimator = new CoinCollectAnimator(this);
        }
        // The first pop comes one full interval after placement, not at once, and the animator is
        // reused across binds.
        produceAnimator.startWithDelay(GameUnitContainer.INSTANCE.getAnimationDuration());
        if (initial) {
            new ScaleFadeAnimator(this).start();
        }
    }

    @Override
    public void onRemove() {
        // Reached only after a bind, so produceAnimator is set.
        produceAnimator.cancel();
    }

    /** Plays the merge effect, which raises this stone one grade (upgrade) as it starts. */
    public void playUpgrade() {
        if (upgradeAnimator == null) {
            upgradeAnimator = new StoneAnimator(this);
        }
        upgradeAnimator.start();
    }

    /**
     * Fetches the config for the new grade before refreshing, so the icon, label and gain text all
     * match it; for example, grade 3 becomes 4 with grade 4's icon and bonus.
     */
    public void upgrade() {
        grade++;
        stone = ConfigManager.instance.buildDogLevel(grade);
        showStone();
    }

    public ConfigItem getStone() {
        return stone;
    }

    public ImageView getGlowView() {
        return glowView;
    }

    public ImageView getBadgeView() {
        return badgeView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public View getLevelText() {
        return levelText;
    }

    public View getGainText() {
        return gainText;
    }

    public LottieAnimationView getAnimationView() {
        return animationView;
    }
}
