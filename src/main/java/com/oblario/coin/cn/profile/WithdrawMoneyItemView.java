/*
 * Inflates a withdrawal-amount tile layout into this RelativeLayout and keeps references to its
 * subviews. Callers can then fill in the money and coin labels, switch between the normal and
 * selected backgrounds, show a new-user tag and attach a click listener. All three constructors
 * lead to the one that inflates the layout and binds the views, and every other method relies on
 * that binding. resetState returns the tile to a grey, unclickable, unselected look that callers
 * can build on.
 */
package com.oblario.coin.cn.profile;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblario.coin.cn.R;

public class WithdrawMoneyItemView extends RelativeLayout {

    public TextView moneyText;
    public TextView centerMoneyText;
    public TextView coinText;
    public View button;
    public View newUserTag;
    public ImageView selectedIcon;

    public WithdrawMoneyItemView(Context context) {
        this(context, null);
    }

    public WithdrawMoneyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithdrawMoneyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children to this view, which lets the
        // lookups in initViews find them. initViews has to run after this line, or every view
        // field stays null.
        LayoutInflater.from(context).inflate(R.layout.withdraw_amount_item, this);
        initViews();
    }

    public void resetState() {
        moneyText.setTextColor(Color.parseColor("#d6d6d6"));
        centerMoneyText.setTextColor(Color.parseColor("#d6d6d6"));
        coinText.setTextColor(Color.parseColor("#d6d6d6"));
        newUserTag.setVisibility(View.GONE);
        // On Android, setOnClickListener makes a view clickable again. So calling resetState after
        // setButtonClickListener leaves the button unclickable, while calling it before does not.
        button.setClickable(false);
        setNormalBackground();
    }

    /**
     * An empty or null coinText writes only the centred label, and the side labels keep their
     * earlier text. Otherwise only the side pair is written. For example, ("10", "") fills
     * tv_money_center, and ("10", "1000") fills tv_money and tv_coin.
     */
    public void setMoneyAndCoin(String moneyText, String coinText) {
        if (TextUtils.isEmpty(coinText)) {
            this.centerMoneyText.setText(moneyText);
        } else {
            this.moneyText.setText(moneyText);
            this.coinText.setText(coinText);
        }
    }

    public final void initViews() {
        moneyText = (TextView) findViewById(R.id.tv_money);
        coinText = (TextView) findViewById(R.id.tv_coin);
        button = findViewById(R.id.button);
        newUserTag = findViewById(R.id.new_user_tag);
        selectedIcon = (ImageView) findViewById(R.id.iv_selected);
        centerMoneyText = (TextView) findViewById(R.id.tv_money_center);
    }

    public void setNormalBackground() {
        button.setBackgroundResource(R.drawable.withdraw_amount_bg_normal);
        selectedIcon.setVisibility(View.GONE);
    }

    /**
     * Selecting swaps the button background and shows the check icon; setNormalBackground undoes
     * both together.
     */
    public void setSelectedBackground() {
        button.setBackgroundResource(R.drawable.withdraw_amount_bg_select);
        selectedIcon.setVisibility(View.VISIBLE);
    }

    public void showNewUserTag() {
        newUserTag.setVisibility(View.VISIBLE);
    }

    public void setButtonClickListener(OnClickListener clickListener) {
        button.setOnClickListener(clickListener);
    }

}
