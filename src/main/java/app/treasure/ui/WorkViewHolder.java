/*
 * Card view for a single work item. bind resets the recycled view, then shows one of three states
 * by status: a start or continue button, an in-progress timer bar with an animated image, or a
 * reward button. In the in-progress state it registers its tick listener with the adapter. Each
 * tick then adds one to the item's last_time and redraws the time and the bar. The item is
 * finished through the adapter's callback once last_time passes the required work time by two.
 */
package app.treasure.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.coin.config.ConfigItem;
import app.coin.config.ConfigManager;
import app.helper.NumberFormatter;
import app.helper.ResourceUtils;
import app.helper.TimeUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.WorkInfoListBean.DataBean.WorkListBean;
import com.superapps.view.RoundImageView;

public class WorkViewHolder extends RecyclerView.ViewHolder {
    public ImageView workImage;
    public ImageView bottomImage;
    public RoundImageView bgImage;
    public FrameLayout toStartButton;
    public FrameLayout ongoingButton;
    public FrameLayout rewardButton;
    public TextView nameText;
    public TextView timeText;
    public WorkAdapter adapter;

    /**
     * The item most recently bound; tickListener always reads this field, so rebinding changes
     * which item the ticks advance.
     */
    public WorkListBean work;

    public WorkViewHolder(View v, WorkAdapter adapter) {
        super(v);
        this.adapter = adapter;
        nameText = v.findViewById(R.id.name_text_view);
        timeText = v.findViewById(R.id.time_text_view);
        bgImage = v.findViewById(R.id.treasure_work_image_bg);
        workImage = v.findViewById(R.id.treasure_work_image);
        bottomImage = v.findViewById(R.id.treasure_work_image_bottom);
        toStartButton = v.findViewById(R.id.treasure_item_to_work_btn_layout);
        ongoingButton = v.findViewById(R.id.treasure_item_ongoing_work_btn_layout);
        rewardButton = v.findViewById(R.id.treasure_item_get_reward_btn_layout);
    }

    /**
     * The same instance is added and removed from the adapter's queue, so its identity must stay
     * fixed for the holder's whole life.
     */
    public WorkTickListener tickListener = new WorkTickListener() {
        @Override
        public void onTick() {
            updateProgress(work);
        }
    };

    /**
     * Ids 1 to 5 have their own background, and any other id falls back to the park image;
     * getBottomRes uses the same mapping.
     */
    public final int getBackgroundRes(WorkListBean work) {
        switch (work.getId()) {
            case 1: return R.drawable.treasure_shoping_bg;
            case 2: return R.drawable.treasure_lawn_bg;
            case 3: return R.drawable.treasure_park_bg;
            case 4: return R.drawable.treasure_forest_bg;
            case 5: return R.drawable.treasure_beach_bg;
            default: return R.drawable.treasure_park_bg;
        }
    }
    public final int getBottomRes(WorkListBean work) {
        switch (work.getId()) {
            case 1: return R.drawable.treasure_shopping_bottom;
            case 2: return R.drawable.treasure_lawn_bottom;
            case 3: return R.drawable.treasure_park_bottom;
            case 4: return R.drawable.treasure_forest_bottom;
            case 5: return R.drawable.treasure_beach_bottom;
            default: return R.drawable.treasure_park_bottom;
        }
    }
    public void bind(WorkListBean work, boolean hasOngoing) {
        this.work = work;
        nameText.setText(work.getName());
        timeText.setText(TimeUtils.formatMinutes(work.getNeed_work_time()));

        bgImage.setImageResource(getBackgroundRes(work));
        bottomImage.setImageResource(getBottomRes(work));
        // A recycled holder may still be registered from its previous item, so it is removed
        // before the new state decides whether to register again.
        adapter.removeTickListener(tickListener);
        workImage.clearAnimation();
        // The listener is cleared before cancel, because cancel fires onAnimationEnd, which would
        // otherwise start the next step of the rotate loop again.
        workImage.animate().setListener(null).cancel();
        workImage.setRotation(0);
        workImage.setTranslationY(0);

        switch (work.getStatus()) {
            case 1: // not started
                // A not-started item gets the full-strength continue button only if no item is in
                // progress and remain_times is above 1. For example, remain_times 1, or any item
                // with status 2, gives the dimmed start button.
                if (!hasOngoing && work.getRemain_times() > 1) {
                    showCollectButton(work);
                } else {
                    showStartButton(work);
                }
                break;
            case 2: // in progress
                showOngoing(work);
                break;
            case 3: // reward ready
                showRewardButton(work);
                break;
            // Other statuses leave the three buttons' visibility as the previous binding set it.
            default:
        }
    }

    /**
     * rotateLeft and rotateRight each start the other when they end, rocking the image between -4
     * and 4 degrees every 800 ms until bind clears the listener.
     */
    public final void rotateLeft() {
        workImage.animate().rotation(-4).setDuration(800).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotateRight();
            }
        });
    }

    public final void rotateRight() {
        workImage.animate().rotation(4).setDuration(800).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotateLeft();
            }
        });
    }

    public final void slideIn() {
        // Starts 200 px below its rest position and slides up in 400 ms, then begins the rocking
        // loop.
        workImage.setTranslationY(200);
        workImage.animate().translationY(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotateRight();
            }
        });
    }

    public final void showStartButton(WorkListBean work) {
        toStartButton.setVisibility(View.VISIBLE);
        ongoingButton.setVisibility(View.GONE);
        rewardButton.setVisibility(View.GONE);
        toStartButton.setClickable(true);
        workImage.setImageDrawable(null);

        TextView btnText = toStartButton.findViewById(R.id.treasure_item_btn_text);
        TextView btnNum = toStartButton.findViewById(R.id.treasure_item_btn_num);
        ImageView btnIcon = toStartButton.findViewById(R.id.treasure_item_btn_icon);

        // An alpha of 0.4 shows this button as dimmed, unlike the full-strength collect button,
        // though it can still be tapped.
        btnText.setAlpha(0.4f);
        btnNum.setAlpha(0.4f);
        btnIcon.setAlpha(0.4f);

        btnNum.setText("x " + NumberFormatter.formatScaled(work.getReward_value()));
        // Reward type 1 shows a coin and type 2 a jewel; any other type keeps whatever icon the
        // recycled view last had.
        if (work.getReward_type() == 1) {
            btnIcon.setImageResource(R.drawable.treasure_item_coin);
        } else if (work.getReward_type() == 2) {
            btnIcon.setImageResource(R.drawable.treasure_item_jewel);
        }


        toStartButton.setOnClickListener(v -> adapter.callback.onStart(work));
    }

    public final void showCollectButton(WorkListBean work) {
        toStartButton.setVisibility(View.VISIBLE);
        ongoingButton.setVisibility(View.GONE);
        rewardButton.setVisibility(View.GONE);
        toStartButton.setClickable(true);
        workImage.setImageResource(ResourceUtils.getDrawableId("treasure_to_start_image"));

        TextView btnText = toStartButton.findViewById(R.id.treasure_item_btn_text);
        TextView btnNum = toStartButton.findViewById(R.id.treasure_item_btn_num);
        ImageView btnIcon = toStartButton.findViewById(R.id.treasure_item_btn_icon);

        btnText.setAlpha(0.8f);
        btnNum.setAlpha(1.0f);
        btnIcon.setAlpha(1.0f);

        btnNum.setText("x " + NumberFormatter.formatScaled(work.getReward_value()));
        if (work.getReward_type() == 1) {
            btnIcon.setImageResource(R.drawable.treasure_item_coin);
        } else if (work.getReward_type() == 2) {
            btnIcon.setImageResource(R.drawable.treasure_item_jewel);
        }


        // Same button view as the start state, but tapping it reports onContinue instead of
        // onStart.
        toStartButton.setOnClickListener(v -> adapter.callback.onContinue(work));
    }
    public final void showRewardButton(WorkListBean work) {
        toStartButton.setVisibility(View.GONE);
        ongoingButton.setVisibility(View.GONE);
        rewardButton.setVisibility(View.VISIBLE);

        rewardButton.setOnClickListener(v -> {
            if (adapter.callback != null) {
                adapter.callback.onRewardClaim(work);
            }
        });

        TextView btnNum = rewardButton.findViewById(R.id.treasure_item_btn_num);
        ImageView btnIcon = rewardButton.findViewById(R.id.treasure_item_btn_icon);

        btnNum.setText("x " + NumberFormatter.formatScaled(work.getReward_value()));
        if (work.getReward_type() == 1) {
            btnIcon.setImageResource(R.drawable.treasure_item_coin);
        } else if (work.getReward_type() == 2) {
            btnIcon.setImageResource(R.drawable.treasure_item_jewel);
        }

        // Every reward type falls through to the same image.
        switch (work.getReward_type()) {
            default:
            case 1:
            case 2:
                workImage.setImageResource(ResourceUtils.getDrawableId("treasure_get_reward_img"));
                break;
        }
    }

    public final void showOngoing(WorkListBean work) {
        toStartButton.setVisibility(View.GONE);
        ongoingButton.setVisibility(View.VISIBLE);
        rewardButton.setVisibility(View.GONE);
        adapter.addTickListener(tickListener);
        // The image depends on the adapter's column count passed to the config manager, not on the
        // work item.
        ConfigItem item = ConfigManager.instance.buildDogLevel(adapter.columnCount);
        workImage.setImageResource(item.getIconRes());


        // last_time of 0 or 1 means the work has just begun, so the image slides in; otherwise it
        // only rocks.
        if (work.getLast_time() <= 1) {
            slideIn();
        } else {
            rotateRight();
        }

        // The immediate update also adds one to last_time, so each bind of an in-progress item
        // advances its timer by one as well.
        updateProgress(work);
    }

    public final void updateProgress(WorkListBean work) {
        // Each call adds one, and ticks come about once a second, so last_time counts elapsed
        // seconds.
        int val = work.getLast_time() + 1;
        work.setLast_time(val);

        // For example, with need_work_time 60, the call that raises last_time to 62 reports
        // onFinish. Ticking stops only if a callback is set.
        if (val >= work.getNeed_work_time() + 2) {
            if (adapter.callback != null) {
                adapter.callback.onFinish(work);
                adapter.removeTickListener(tickListener);
                workImage.clearAnimation();
            }
        }

        // The displayed value is capped at the required time, so the label and bar never go past
        // full.
        if (val >= work.getNeed_work_time()) val = work.getNeed_work_time();
        TextView time = ongoingButton.findViewById(R.id.treasure_item_ongoing_time);
        time.setText(TimeUtils.formatDuration(val));

        // Progress bar width, never narrower than 10% of the button
        ImageView progressImg = ongoingButton.findViewById(R.id.treasure_work_progress_current);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressImg.getLayoutParams();
        int width = ongoingButton.getWidth();
        // need_work_time must not be 0 here. Example: val 3, need 60 and width 300 give 15, below
        // the 10% floor, so 30 is used; val 60 gives the full 300. Before layout the width is 0
        // and the bar stays 0.
        int progressLen = val * width / work.getNeed_work_time();
        if (progressLen < width && progressLen < width * 0.1) {
            progressLen = (int) (width * 0.1);
        }
        lp.width = progressLen;
        progressImg.setLayoutParams(lp);
    }
}
