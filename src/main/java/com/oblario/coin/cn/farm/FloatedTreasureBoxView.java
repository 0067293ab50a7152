/*
 * A FrameLayout that stacks a full-size treasure image under a small hand icon in its lower end
 * corner.
 */
package com.oblario.coin.cn.farm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ScreenMetrics;

/**
 * The treasure box that floats over the board, with a pointing hand until it is first tapped.
 */
public class FloatedTreasureBoxView extends FrameLayout {

    public ImageView hand;

    /**
     * Both children are built in code, so the view needs no layout file. The hand is 24 dp square,
     * converted to pixels.
     */
    public FloatedTreasureBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView box = new ImageView(context);
        box.setImageResource(com.oblario.coin.cn.R.drawable.ic_treasure_box);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hand = new ImageView(context);
        hand.setImageResource(com.oblario.coin.cn.R.drawable.ic_guide_hand);
        int size = ScreenMetrics.dpToPx(24f);
        addView(hand, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * The hand is set to GONE, so it neither shows nor takes space.
     */
    public void hideHand() {
        hand.setVisibility(GONE);
    }
}
