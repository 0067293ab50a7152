package com.eldaro.mvp.entry;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.dialog.LoadingDialog;
import app.quiz.mvp.BasePresenter;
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
      Dialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.dismiss();
      }
   }

   @Override
   public void disableStart(boolean notStarted) {
      TextView startButton = (TextView) this.getCachedView(R.id.btn_start);
      startButton.setEnabled(false);
      ((TextView) this.getCachedView(R.id.btn_start))
            .setText(notStarted ? R.string.quiz_not_started : R.string.quiz_count_use_up);
      ((TextView) this.getCachedView(R.id.btn_start)).setBackgroundResource(R.drawable.bg_start_button_disable);
      AppCompatImageView playIcon = (AppCompatImageView) this.getCachedView(R.id.iv_play);
      playIcon.setVisibility(8);
      TextView notice = (TextView) this.getCachedView(R.id.tv_left_times_notice);
      notice.setVisibility(0);
      ((TextView) this.getCachedView(R.id.tv_left_times_notice))
            .setText(notStarted ? R.string.time_not_available_notice : R.string.no_left_times_notice);
   }

   @Override
   public void showLoading() {
      if (this.loadingDialog == null) {
         LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
         builder.setMessage(this.getString(R.string.loading));
         this.loadingDialog = builder.create();
      }

      Dialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.show();
      }
   }

   @Override
   public void showCount(int count) {
      TextView startButton = (TextView) this.getCachedView(R.id.btn_start);
      startButton.setEnabled(true);
      ((TextView) this.getCachedView(R.id.btn_start)).setText(R.string.start_quiz_with_watching_ad);
      AppCompatImageView playIcon = (AppCompatImageView) this.getCachedView(R.id.iv_play);
      playIcon.setVisibility(0);
      ((TextView) this.getCachedView(R.id.btn_start)).setBackgroundResource(R.drawable.bg_start_button_enable);
      TextView notice = (TextView) this.getCachedView(R.id.tv_left_times_notice);
      notice.setVisibility(0);
      notice = (TextView) this.getCachedView(R.id.tv_left_times_notice);
      notice.setText(this.getString(R.string.watch_ad_notice, Integer.valueOf(count)));
   }

   // Looks views up once and keeps them by id
   public View getCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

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
      QuizPresenter current = this.presenter;
      if (current != null) {
         current.shareStatus();
      }
   }

   public final void clickStart(View view) {
      QuizPresenter current = this.presenter;
      if (current != null) {
         current.startWatchAd();
      }
   }

   @Override
   public void refresh() {
      TextView startButton = (TextView) this.getCachedView(R.id.btn_start);
      startButton.setEnabled(true);
      ((TextView) this.getCachedView(R.id.btn_start)).setText(R.string.start_quiz);
      ((TextView) this.getCachedView(R.id.btn_start)).setBackgroundResource(R.drawable.bg_start_button_enable);
      AppCompatImageView playIcon = (AppCompatImageView) this.getCachedView(R.id.iv_play);
      playIcon.setVisibility(8);
      TextView notice = (TextView) this.getCachedView(R.id.tv_left_times_notice);
      notice.setVisibility(8);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_quiz_entry);
      this.presenter = new QuizPresenter();
      BasePresenter basePresenter = this.presenter;
      if (basePresenter != null) {
         basePresenter.attachView(this);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      BasePresenter basePresenter = this.presenter;
      if (basePresenter != null) {
         basePresenter.detachView();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      QuizPresenter current = this.presenter;
      if (current != null) {
         current.showRetry();
      }
   }

   @Override
   public void showQuizStatus(QuizStatusBean.DataBean dataBean) {
      if (dataBean.getReward_list().size() == 1) {
         if (dataBean.getReward_list().get(0).getReward_type() == 1) {
            // Coins are the only reward: hide the two-reward views
            View coinIcon = this.getCachedView(R.id.iv_coin);
            coinIcon.setVisibility(8);
            TextView coinLabel = (TextView) this.getCachedView(R.id.tv_coin);
            coinLabel.setVisibility(8);
            TextView coinValue = (TextView) this.getCachedView(R.id.tv_coin_value);
            coinValue.setVisibility(8);
            View wealthIcon = this.getCachedView(R.id.iv_wealth);
            wealthIcon.setVisibility(8);
            TextView wealthLabel = (TextView) this.getCachedView(R.id.tv_wealth);
            wealthLabel.setVisibility(8);
            TextView wealthValue = (TextView) this.getCachedView(R.id.tv_wealth_value);
            wealthValue.setVisibility(8);
            TextView coinOnlyValue = (TextView) this.getCachedView(R.id.tv_coin_only_value);
            NumberFormatter formatter = NumberFormatter.INSTANCE;
            coinOnlyValue.setText("" + formatter.format(dataBean.getReward_list().get(0).getReward_value()));
            ConstraintLayout wrapper = (ConstraintLayout) this.findViewById(R.id.quiz_entry_wrapper);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(wrapper);
            constraintSet.connect(R.id.iv_coin, 6, R.id.coin_space_walk, 7);
            constraintSet.applyTo(wrapper);
         }
      } else {
         View onlyCoinBackground = this.getCachedView(R.id.bg_reward_only_coin);
         onlyCoinBackground.setVisibility(8);
         AppCompatImageView onlyCoinIcon = (AppCompatImageView) this.getCachedView(R.id.iv_only_coin);
         onlyCoinIcon.setVisibility(8);
         TextView onlyCoinLabel = (TextView) this.getCachedView(R.id.tv_only_coin);
         onlyCoinLabel.setVisibility(8);
         TextView coinOnlyValue = (TextView) this.getCachedView(R.id.tv_coin_only_value);
         coinOnlyValue.setVisibility(8);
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
      totalPerson.setText(this.getString(R.string.total_person, Integer.valueOf(dataBean.getAmount())));
      TextView time = (TextView) this.getCachedView(R.id.tv_time);
      time.setText(dataBean.getPeriod_msg());
      String leftCount = this.getString(R.string.left_count_today, Integer.valueOf(dataBean.getLeft_normal_times()));
      SpannableString leftCountText = new SpannableString(leftCount);
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
      int spanStart = StringsKt.indexOf(leftCount, "", 0, false) + 1;
      int spanEnd = StringsKt.indexOf(leftCount, "", 0, false);
      leftCountText.setSpan(colorSpan, spanStart, spanEnd, 33);
      TextView leftTimes = (TextView) this.getCachedView(R.id.tv_left_times);
      leftTimes.setText(leftCountText);
   }
}
