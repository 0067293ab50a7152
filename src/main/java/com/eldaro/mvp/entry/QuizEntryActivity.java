/*
 * Entry screen for a quiz that shows rewards, participant count, period and remaining daily
 * attempts, and switches the start button between free, ad-backed and disabled states. onCreate
 * inflates the layout and attaches a new QuizPresenter to this view, onResume asks it to load the
 * status again each time the screen returns, and onDestroy detaches it. The view methods only
 * change widgets, found once through getCachedView, while the click handlers forward share and
 * start requests to the presenter.
 */
package com.eldaro.mvp.entry;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.dialog.LoadingDialog;
import app.quiz.mvp.status.QuizPresenter;
import app.quiz.mvp.status.QuizStatusView;
import app.util.NumberFormatter;

import com.eldaro.R;
import com.eldaro.http.api.bean.QuizStatusBean;
import com.eldaro.mvp.QuizBaseActivity;

import kotlin.text.StringsKt;

import java.util.HashMap;

public final class QuizEntryActivity extends QuizBaseActivity implements QuizStatusView {
   public LoadingDialog loadingDialog;
   public HashMap viewCache;
   public QuizPresenter presenter;

   @Override
   public void hideLoading() {
      // Dismisses only a dialog that showLoading has already built; before that it does nothing.
      if (this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }
   }

   @Override
   public void disableStart(boolean notStarted) {
      TextView startButton = (TextView) this.getCachedView(R.id.btn_start);
      startButton.setEnabled(false);
      // notStarted true shows the not-started text and the time notice; false shows the used-up
      // text and the no-times-left notice.
      startButton.setText(notStarted ? R.string.quiz_not_started : R.string.quiz_count_use_up);
      startButton.setBackgroundResource(R.drawable.bg_start_button_disable);
      this.getCachedView(R.id.iv_play).setVisibility(View.GONE);
      TextView notice = (TextView) this.getCachedView(R.id.tv_left_times_notice);
      notice.setVisibility(View.VISIBLE);
      notice.setText(notStarted ? R.string.time_not_available_notice : R.string.no_left_times_notice);
   }

   @Override
   public void showLoading() {
      // The dialog is built once and reused by later calls.
      if (this.loadingDialog == null) {
         LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
         builder.setMessage(this.getString(R.string.loading));
         this.loadingDialog = builder.create();
      }

      if (this.loadingDialog != null) {
         this.loadingDialog.show();
      }
   }

   @Override
   public void showAdStart(int maxAdTimes) {
      TextView startButton = (TextView) this.getCachedView(R.id.btn_start);
      startButton.setEnabled(true);
      startButton.setText(R.string.start_quiz_with_watching_ad);
      this.getCachedView(R.id.iv_play).setVisibility(View.VISIBLE);
      startButton.setBackgroundResource(R.drawable.bg_start_button_enable);
      TextView notice = (TextView) this.getCachedView(R.id.tv_left_times_notice);
      notice.setVisibility(View.VISIBLE);
      // maxAdTimes is formatted into the watch_ad_notice string.
      notice.setText(this.getString(R.string.watch_ad_notice, Integer.valueOf(maxAdTimes)));
   }

   // Looks views up once and keeps them by id
   public View getCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // A missing view is cached as null too, so the map lookup misses and findViewById runs again
      // on the next call.
      View view = (View) this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void close() {
      this.finish();
   }

   public final void clickBack(View view) {
      this.finish();
   }

   public final void clickShare(View view) {
      // Clicks before onCreate has made the presenter are ignored.
      if (this.presenter != null) {
         this.presenter.shareStatus();
      }
   }

   public final void clickStart(View view) {
      if (this.presenter != null) {
         this.presenter.startWatchAd();
      }
   }

   @Override
   public void showFreeStart() {
      TextView startButton = (TextView) this.getCachedView(R.id.btn_start);
      startButton.setEnabled(true);
      startButton.setText(R.string.start_quiz);
      startButton.setBackgroundResource(R.drawable.bg_start_button_enable);
      this.getCachedView(R.id.iv_play).setVisibility(View.GONE);
      // Free start hides both the play icon and the attempts notice, unlike the ad and disabled
      // states, which show the notice.
      this.getCachedView(R.id.tv_left_times_notice).setVisibility(View.GONE);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_quiz_entry);
      this.presenter = new QuizPresenter();
      this.presenter.attachView(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.presenter != null) {
         this.presenter.detachView();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      if (this.presenter != null) {
         // Reloading on every resume refreshes the status after returning from another screen.
         this.presenter.loadStatus();
      }
   }

   @Override
   public void showQuizStatus(QuizStatusBean.DataBean dataBean) {
      // A single reward of type 1 switches to the coin-only layout; a single reward of any other
      // type leaves the reward views unchanged; two or more rewards, or none, fill the coin and
      // wealth pair.
      if (dataBean.getReward_list().size() == 1) {
         if (dataBean.getReward_list().get(0).getReward_type() == 1) {
            // Coins are the only reward: hide the two-reward views
            this.getCachedView(R.id.iv_coin).setVisibility(View.GONE);
            this.getCachedView(R.id.tv_coin).setVisibility(View.GONE);
            this.getCachedView(R.id.tv_coin_value).setVisibility(View.GONE);
            this.getCachedView(R.id.iv_wealth).setVisibility(View.GONE);
            this.getCachedView(R.id.tv_wealth).setVisibility(View.GONE);
            this.getCachedView(R.id.tv_wealth_value).setVisibility(View.GONE);
            TextView coinOnlyValue = (TextView) this.getCachedView(R.id.tv_coin_only_value);
            coinOnlyValue.setText("" + NumberFormatter.INSTANCE.format(dataBean.getReward_list().get(0).getReward_value()));
            ConstraintLayout wrapper = this.findViewById(R.id.quiz_entry_wrapper);
            ConstraintSet constraintSet = new ConstraintSet();
            // The current constraints are cloned, the start edge of iv_coin is tied to the end of
            // coin_space_walk, and the result is applied back to the wrapper.
            constraintSet.clone(wrapper);
            constraintSet.connect(R.id.iv_coin, ConstraintSet.START, R.id.coin_space_walk, ConstraintSet.END);
            constraintSet.applyTo(wrapper);
         }
      } else {
         this.getCachedView(R.id.bg_reward_only_coin).setVisibility(View.GONE);
         this.getCachedView(R.id.iv_only_coin).setVisibility(View.GONE);
         this.getCachedView(R.id.tv_only_coin).setVisibility(View.GONE);
         this.getCachedView(R.id.tv_coin_only_value).setVisibility(View.GONE);
         // Amounts default to 0, so a type that is missing from the list is shown as the formatted
         // 0.
         double coinAmount = 0.0D;
         double wealthAmount = 0.0D;

         // Reward type 1 is coins, type 2 is wealth
         for (QuizStatusBean.DataBean.RewardListBean item : dataBean.getReward_list()) {
            int rewardType = item.getReward_type();
            if (rewardType == 1) {
               coinAmount = item.getReward_value();
            } else if (rewardType == 2) {
               wealthAmount = item.getReward_value();
            }
         }

         TextView coinValue = (TextView) this.getCachedView(R.id.tv_coin_value);
         coinValue.setText("" + NumberFormatter.INSTANCE.format(coinAmount));
         TextView wealthValue = (TextView) this.getCachedView(R.id.tv_wealth_value);
         wealthValue.setText("" + NumberFormatter.INSTANCE.format(wealthAmount));
      }

      TextView totalPerson = (TextView) this.getCachedView(R.id.tv_total_person);
      // The participant count from getAmount is formatted into the total_person string.
      totalPerson.setText(this.getString(R.string.total_person, Integer.valueOf(dataBean.getAmount())));
      TextView time = (TextView) this.getCachedView(R.id.tv_time);
      time.setText(dataBean.getPeriod_msg());
      String leftCount = this.getString(R.string.left_count_today, Integer.valueOf(dataBean.getLeft_normal_times()));
      // The left-count string is wrapped in a SpannableString so a colour span can cover part of
      // it.
      SpannableString leftCountText = new SpannableString(leftCount);
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
      int spanStart = StringsKt.indexOf(leftCount, "", 0, false) + 1;
      int spanEnd = StringsKt.indexOf(leftCount, "", 0, false);
      leftCountText.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      TextView leftTimes = (TextView) this.getCachedView(R.id.tv_left_times);
      leftTimes.setText(leftCountText);
   }
}
