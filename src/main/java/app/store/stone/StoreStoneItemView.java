/*
 * Shows one StoneItem as a store row and runs its purchase. onDataBound copies the item into the
 * views and calls updateButtonState. That method picks a gray, green or blue look from the
 * disabled flag, the balance in StoneStatusManager and the coin-purchase count in
 * GemMineActivity.lastCoinBuyTimes. A click checks free unit slots, the balance and that count,
 * places the stone, then pays: worth value is deducted locally at once, while coins are deducted
 * only after the server accepts buyStoneByCoin. Each purchase ends with
 * adapter.notifyDataSetChanged, so every row rebinds against the new balances.
 */
package app.store.stone;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.coin.config.ConfigManager;
import app.game.units.GameUnitContainer;
import app.helper.ContextHelper;
import app.helper.UserState;
import app.helper.ViewUtils;
import app.redpacket.status.StoneStatusManager;
import app.reward.NotificationEvents;
import app.stats.tracker.AnalyticsLogger;

import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.BuyStoneByCoinBean;
import com.oblario.coin.cn.common.list.BaseItemView;
import com.oblario.coin.cn.common.views.OutlineTextView;
import com.oblario.coin.cn.farm.GemMineActivity;
import com.oblario.coin.cn.farm.NetworkErrorDialogFragment;

public class StoreStoneItemView extends BaseItemView {

    public AppCompatImageView avatarImage;
    public AppCompatTextView levelText;
    public AppCompatTextView nameText;
    public ConstraintLayout buyButton;
    public AppCompatImageView priceTypeIcon;
    public AppCompatImageView lockIcon;
    public OutlineTextView priceText;
    public View questionMark;

    public StoreStoneAdapter adapter;
    /**
     * Set by onDataBound; canAfford and the click handler read it, so a row must be bound to a
     * StoneItem before it is clicked.
     */
    public StoneItem stone;

    public StoreStoneItemView(Context context, StoreStoneAdapter adapter) {
        super(context);

        this.adapter = adapter;

        LayoutInflater.from(context).inflate(R.layout.item_store_stone_list, this);
        // Runs after inflate, since findViewById needs the inflated children.
        bindViews();
    }

    @Override
    public void onDataBound() {
        // On bad data the views keep whatever the previous binding set.
        if (data == null || data.getData() == null || !(data.getData() instanceof StoneItem)) {
            return;
        }

        stone = (StoneItem) data.getData();

        avatarImage.setImageResource(stone.iconRes);
        levelText.setText(getResources().getString(R.string.level_x_first_letter_capital, stone.level));
        nameText.setText(stone.name);
        if(!stone.unlocked) {
            // SRC_ATOP paints the color only over the icon's opaque pixels, leaving a tinted
            // silhouette.
            avatarImage.setColorFilter(0xffb9916e, PorterDuff.Mode.SRC_ATOP);
            questionMark.setVisibility(View.VISIBLE);
        } else {
            // Views are reused for other items, so the tint and the mark are undone explicitly.
            avatarImage.clearColorFilter();
            questionMark.setVisibility(View.GONE);
        }
        updateButtonState(stone.type, stone.getFormattedCost(), stone.disabled);
    }

    /**
     * Disabled rows get a gray background, a lock and no price, and ignore clicks. Otherwise the
     * price shows and the button stays clickable even when grayed, so the click handler reports
     * why the purchase can't go ahead.
     */
    public final void updateButtonState(int type, String costText, boolean disabled) {
        if (disabled) {
            buyButton.setBackgroundResource(R.drawable.store_stone_list_button_background_gray);
            priceTypeIcon.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            lockIcon.setVisibility(View.VISIBLE);
            buyButton.setClickable(false);
        } else {
            priceTypeIcon.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            lockIcon.setVisibility(View.GONE);
            priceText.setText(costText);
            buyButton.setClickable(true);

            // canAfford reads this.stone rather than the type argument. The button is colored only
            // when affordable and, for coins, when buys remain. For example, type 1 with 500
            // coins, cost 300 and lastCoinBuyTimes 0 gives gray, while type 2 ignores the count.
            if (canAfford() && (!hasNoTimesLeft() || type != StoneItem.STONE_TYPE_COIN)) {
                switch (type) {
                    case StoneItem.STONE_TYPE_COIN:
                        buyButton.setBackgroundResource(R.drawable.selector_store_stone_list_button_background_green);
                        priceTypeIcon.setImageResource(R.drawable.store_stone_list_item_coin_yellow);
                        priceText.setStrokeColor(getResources().getColor(R.color.store_page_item_text_stroke_color_coin));
                        break;
                    case StoneItem.STONE_TYPE_WORTH:
                        buyButton.setBackgroundResource(R.drawable.selector_store_stone_list_button_background_blue);
                        priceTypeIcon.setImageResource(R.drawable.store_stone_list_item_diamond_blue);
                        priceText.setStrokeColor(getResources().getColor(R.color.store_page_item_text_stroke_color_wealth_value));
                        break;
                }
            } else {
                buyButton.setBackgroundResource(R.drawable.store_stone_list_button_background_gray);
                priceText.setStrokeColor(getResources().getColor(R.color.store_page_item_text_stroke_color_unable));
                switch (type) {
                    case StoneItem.STONE_TYPE_COIN:
                        priceTypeIcon.setImageResource(R.drawable.store_stone_list_item_coin_gray);
                        break;
                    case StoneItem.STONE_TYPE_WORTH:
                        priceTypeIcon.setImageResource(R.drawable.store_stone_list_item_diamond_gray);
                        break;
                }
            }
        }
    }

    public final void bindViews() {
        avatarImage = findViewById(R.id.stone_avatar_image_view);
        levelText = findViewById(R.id.stone_level_text_view);
        nameText = findViewById(R.id.stone_name_text_view);
        buyButton = findViewById(R.id.buy_button);
        ViewUtils.setPressAnimation(buyButton);
        priceTypeIcon = findViewById(R.id.price_type_icon_image_view);
        lockIcon = findViewById(R.id.lock_icon);
        priceText = findViewById(R.id.price_text_view);
        questionMark = findViewById(R.id.iv_question_mark);

        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Room on the board is checked first, so a full board is reported even when the
                // stone is also unaffordable.
                if (GameUnitContainer.INSTANCE.countEmptyUnits() == 0) {
                    ToastUtils.showResource(R.string.too_much_dogs_hint);
                    return;
                }
                if (!canAfford()) {
                    ToastUtils.showMessage(stone.type == StoneItem.STONE_TYPE_COIN ?
                            getResources().getString(R.string.resource_not_afford_buying, getResources().getString(R.string.coin)) :
                            getResources().getString(R.string.resource_not_afford_buying, getResources().getString(R.string.wealth_value)));

                } else {
                    // The purchase count limits coin purchases only.
                    if (hasNoTimesLeft()
                            && stone.type == StoneItem.STONE_TYPE_COIN) {

                        AnalyticsLogger.logEvent("Store_Buy_ByCoin_UpToTimes");
                        ToastUtils.showResource(R.string.use_coin_buy_too_many_times);
                        return;
                    }
                    // The stone is placed before any payment; for coins the deduction waits on the
                    // server reply.
                    GameUnitContainer.INSTANCE.placeStone(1, stone.level);
                    UserState.getInstance().finishTask(9);
                    if (stone.type == StoneItem.STONE_TYPE_WORTH) {
                        AnalyticsLogger.logEvent("Store_Buy_ByScore");
                        // Deducted locally, then cost is replaced by the configured price for this
                        // level, which the rebinding below displays.
                        StoneStatusManager.instance.subtractTotalDogValue(stone.cost);
                        stone.cost = ConfigManager.instance.buildDogLevel(stone.level).getPrice();
                    } else if (stone.type == StoneItem.STONE_TYPE_COIN) {
                        // The count drops before the request, whatever the server answers.
                        decrementLimit();
                        purchaseStone();
                    }

                    // Rebinds every row, including this one, so this.stone may then point to
                    // another item.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Compares the matching balance with cost; for example 1000 coins against a cost of 1200 gives
     * false. Any other type is never affordable.
     */
    public final boolean canAfford() {
        switch (stone.type) {
            case StoneItem.STONE_TYPE_COIN:
                return StoneStatusManager.instance.getCoinValue() >= stone.cost;
            case StoneItem.STONE_TYPE_WORTH:
                return StoneStatusManager.instance.getTotalDogValue() >= stone.cost;
            default:
                return false;
        }
    }

    public final boolean hasNoTimesLeft() {
        // A single static count shared by all rows; zero or below means no coin purchases remain.
        return GemMineActivity.lastCoinBuyTimes <= 0;
    }

    public final void decrementLimit() {
        GemMineActivity.lastCoinBuyTimes--;
    }

    public final void purchaseStone() {
        // The row is bound to the next stone before the reply comes: the price is the bought one's.
        StoneItem bought = stone;
        ApiClient.getInstance().buyStoneByCoin(stone.level, new ResultCallback<BuyStoneByCoinBean>() {
            @Override
            public void onSuccess(BuyStoneByCoinBean response) {
                // Code 0 is success; the coin cost is cast to int, so 1500.7 deducts 1500.
                if (response.getCode() == 0) {
                    AnalyticsLogger.logEvent("Store_Buy_ByCoin");
                    StoneStatusManager.instance.subtractCoinValue((int) bought.cost);
                    // The main screen redraws its coins.
                    NotificationEvents.notifyRefreshLevelRewardView();
                } else {
                    // A non-zero code is handled like a network failure, so the server message is
                    // not shown.
                    onFailure(response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                // Retry calls purchaseStone again, resending the request without placing a stone
                // or lowering the count.
                NetworkErrorDialogFragment.newInstance(ContextHelper.getFragmentManager(StoreStoneItemView.this.getContext())).setRetryListener(() -> purchaseStone());
            }
        });
    }
}
