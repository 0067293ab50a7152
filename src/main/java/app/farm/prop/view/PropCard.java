/*
 * Builds and animates a reward card cell: a 64 dp frame with the icon centred and the amount text
 * below it. Collectible.bind calls createView once and then onBind on each placement, which starts
 * the bounce and, for a new card, also plays a pop. remove calls onRemove, which stops the bounce.
 * Subclasses set the type and icon and may replace getText, as the red packet does with an empty
 * label.
 */
package app.farm.prop.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.NumberFormatter;
import app.stone.anim.BounceAnimator;
import app.stone.anim.PopScaleAnimator;
import app.util.ScreenMetrics;

/**
 * A reward card on the board: its type (1 coins, 2 wealth, 3 red packet) and amount. It bobs while
 * it lies there.
 */
public class PropCard extends Collectible {

    public static final int ITEM_WIDTH = ScreenMetrics.dpToPx(64f);
    public static final int ITEM_HEIGHT = ScreenMetrics.dpToPx(64f);

    public int type;
    public double amount;
    public int iconRes;
    public ImageView iconView;
    public TextView textView;
    public BounceAnimator bounceAnimator;

    public PropCard(int type, double amount, int iconRes) {
        this.type = type;
        this.amount = amount;
        this.iconRes = iconRes;
    }

    @Override
    public View createView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(cellParams(ITEM_WIDTH, ITEM_HEIGHT));
        iconView = new ImageView(context);
        iconView.setImageResource(iconRes);
        int icon = ScreenMetrics.dpToPx(48f);
        frame.addView(iconView, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setText(getText());
        frame.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return frame;
    }

    /**
     * Gives the amount in NumberFormatter's abbreviated form. It is read once in createView, so
     * later changes to amount do not update the label.
     */
    public String getText() {
        return NumberFormatter.formatAbbreviated(amount);
    }

    @Override
    public void onBind(boolean initial) {
        // Created on the first bind and reused as the card moves between cells.
        if (bounceAnimator == null) {
            bounceAnimator = new BounceAnimator(this);
        }
        bounceAnimator.start();
        if (initial) {
            new PopScaleAnimator(this).start();
        }
    }

    @Override
    public void onRemove() {
        // remove only reaches this after bind has placed the view, so bounceAnimator has been
        // created by then.
        bounceAnimator.cancel();
    }

    public int getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public View getIconView() {
        return iconView;
    }

    public View getTextView() {
        return textView;
    }
}
