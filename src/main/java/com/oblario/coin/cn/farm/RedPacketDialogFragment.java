/*
 * Opens a red packet from the board, either at once or after a rewarded video, depending on
 * isAdFree. A claim takes two requests in order: red_envelope/show first, and only if it succeeds,
 * red_envelope/reward. The reward response stores the cash totals, clears the card from the board
 * and turns the page into a result view. rewardValue stays 0 until that point, and it decides both
 * whether closing counts as an unopened close and whether a dismiss event is sent when the view is
 * destroyed.
 */
package com.oblario.coin.cn.farm;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient;
import app.farm.prop.view.EmptyItem;
import app.farm.prop.view.RedPacketCard;
import app.game.units.GameUnitContainer;
import app.helper.NumberFormatter;
import app.net.api.ResultCallback;
import app.redpacket.prop.RedPacketProp;
import app.reward.ClickDebounceListener;
import app.reward.NotificationEvents;
import app.stats.tracker.EventTracker;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseShowAgainAfterAdDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.RedPacketPropRewardBean;
import com.oblario.coin.cn.common.http.api.bean.RedPacketPropShowBean;

/**
 * The open page of a red packet on the board. The first RewardIsAdFree packets open at once,
 * later ones after a rewarded video; the cash goes to the red-packet total.
 * Closing it unopened leaves the packet on the board and counts a close.
 */
public class RedPacketDialogFragment extends BaseShowAgainAfterAdDialogFragment {

    /**
     * card is the board unit replaced once the packet is paid; caseNum is sent with both requests.
     * rewardValue is 0 until collect succeeds.
     */
    public RedPacketCard card;
    public int caseNum;
    public float rewardValue;

    public static RedPacketDialogFragment show(FragmentManager manager, RedPacketCard card, int caseNum) {
        RedPacketDialogFragment dialog = new RedPacketDialogFragment();
        dialog.card = card;
        dialog.caseNum = caseNum;
        showDialog(dialog, manager, "RedPacketDialogFragment");
        return dialog;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_red_packet;
    }

    /**
     * Compares the free allowance with the not-show count. For example, with RewardIsAdFree 3 and
     * a count of 2 the packet opens without an ad; once the count reaches 3, an ad is needed.
     */
    public boolean isAdFree() {
        return RedPacketProp.getRewardIsAdFree() > RedPacketProp.getNotShowAdTimes();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventTracker.INSTANCE.showRedPacketOpenPage();
        view.findViewById(R.id.close).setOnClickListener(v -> {
            // A zero rewardValue means collect has not succeeded, so only an unopened close is
            // tracked and counted.
            if (rewardValue == 0) {
                EventTracker.INSTANCE.closeRedPacketOpenPage();
                RedPacketProp.recordCloseCount();
            }
            startDisappearAnimation();
        });
        view.findViewById(R.id.red_packet_open_button).setOnClickListener(new ClickDebounceListener(() -> {
            EventTracker.INSTANCE.clickRedPacketOpenPage();
            // A free open records the skipped ad before claiming, so the next isAdFree check sees
            // the higher count.
            if (isAdFree()) {
                RedPacketProp.recordNotShowAd();
                claim();
            } else {
                requestAd("red_packet");
            }
        }));
    }

    @Override
    public void onRewarded() {
        claim();
    }

    /** red_envelope/show counts the packet against today's (daily_left_times), then red_envelope/reward pays it. */
    public void claim() {
        // collect runs only after show answers with code 0. A non-zero code or a failure shows the
        // failure toast and stops, so nothing is paid.
        ApiClient.getInstance().getRedPacketPropShow(caseNum, new ResultCallback<RedPacketPropShowBean>() {
            @Override
            public void onSuccess(RedPacketPropShowBean bean) {
                if (bean.code != 0) {
                    ToastUtils.showResource(R.string.task_collect_failure);
                    return;
                }
                RedPacketProp.setShowLastTimes(bean.data.daily_left_times);
                collect();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showResource(R.string.task_collect_failure);
            }
        });
    }

    public void collect() {
        ApiClient.getInstance().getRedPacketPropReward(caseNum, new ResultCallback<RedPacketPropRewardBean>() {
            @Override
            public void onSuccess(RedPacketPropRewardBean bean) {
                // If the view was destroyed before the answer came, nothing is stored:
                // rewardValue, the totals and the board are left as they were.
                if (bean.code != 0 || getView() == null) {
                    return;
                }
                rewardValue = bean.data.reward_value;
                RedPacketProp.setTargetValue(bean.data.target);
                RedPacketProp.setTotalValue(bean.data.total);
                RedPacketProp.resetCloseCount();
                // The card is replaced with an EmptyItem only if it is still on the board; a card
                // that has already left the board is not touched.
                if (GameUnitContainer.INSTANCE.indexOfUnit(card) >= 0) {
                    GameUnitContainer.INSTANCE.replaceUnit(card, new EmptyItem());
                }
                EventTracker.INSTANCE.showRedPacketResult();
                ((TextView) getView().findViewById(R.id.red_packet_title)).setText(R.string.red_packet_opened);
                ((TextView) getView().findViewById(R.id.red_packet_value)).setText(
                        getString(R.string.red_packet_value, NumberFormatter.formatAbbreviated(rewardValue)));
                getView().findViewById(R.id.red_packet_open_button).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showResource(R.string.task_collect_failure);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a packet that was actually paid sends the dismiss event, once per view teardown.
        if (rewardValue > 0) {
            NotificationEvents.notifyRedPacketDismiss(rewardValue);
        }
    }
}
