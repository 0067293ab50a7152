package com.eldaro.mvp.quiz.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.quiz.QuizConfig;
import app.quiz.ad.AdManager;
import app.dialog.LoadingDialog;
import app.dialog.QuizAlertDialog;
import app.quiz.mvp.BasePresenter;
import app.quiz.mvp.play.QuizPlayPresenter;
import app.quiz.mvp.play.QuizPlayView;
import app.quiz.ui.OptionAdapter;
import app.quiz.ui.WatchAdDialog;
import app.util.ScreenMetrics;

import com.airbnb.lottie.LottieAnimationView;
import com.eldaro.R;
import com.eldaro.mvp.QuizBaseActivity;
import com.eldaro.view.CircleProgressTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;

import java.util.HashMap;
import java.util.List;
import net.cloud.common.config.RemoteConfig;

public final class QuizActivity extends QuizBaseActivity implements QuizPlayView {
   public final OptionAdapter optionAdapter = new OptionAdapter();
   public LoadingDialog loadingDialog;
   public QuizAlertDialog confirmDialog;
   // Seconds allowed for each question
   public final int timeLimitSeconds = RemoteConfig.getInt(20, new String[]{});
   public CountDownTimer countDownTimer;
   public HashMap viewCache;
   public QuizPlayPresenter presenter;

   @Override
   public void hideLoading() {
      Dialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.hide();
      }
   }

   @Override
   public void highlightAnswer(int index) {
      this.optionAdapter.setAnswerIndex(index);
   }

   @Override
   public void showAlertDialog(int title, int yesRes, int noRes, Function0<Unit> accept, Function0<Unit> decline) {
      String titleText = this.getString(title);
      String yesText = this.getString(yesRes);
      String noText = this.getString(noRes);
      new QuizAlertDialog(this, titleText, yesText, noText, accept, decline).show();
   }

   @Override
   public void showQuestion(final int questionIndex, int questionsCount, String title, List<String> options) {
      View bottomProgress = this.getCachedView(R.id.bottom_progress);
      bottomProgress.setVisibility(0);
      TextView titleView = (TextView) this.getCachedView(R.id.tv_title);
      titleView.setVisibility(0);
      TextView indexView = (TextView) this.getCachedView(R.id.tv_index);
      indexView.setVisibility(0);
      RecyclerView recycler = (RecyclerView) this.getCachedView(R.id.recycler);
      recycler.setVisibility(0);
      CircleProgressTextView countDownView = (CircleProgressTextView) this.getCachedView(R.id.circle_count_down);
      countDownView.setVisibility(0);
      titleView = (TextView) this.getCachedView(R.id.tv_title);
      int questionNumber = questionIndex + 1;
      titleView.setText(questionNumber + "." + title);
      indexView = (TextView) this.getCachedView(R.id.tv_index);
      indexView.setText(questionNumber + "/" + questionsCount);
      bottomProgress = this.getCachedView(R.id.bottom_progress);
      bottomProgress.getLayoutParams().width = ScreenMetrics.getScreenWidth(this) * questionNumber / questionsCount;
      this.optionAdapter.setOptions(options);
      this.optionAdapter.setClickable(true);
      final Ref.ObjectRef<String> selectedOption = new Ref.ObjectRef<>();
      selectedOption.element = "";
      final long totalMillis = this.timeLimitSeconds * 1000L;
      CountDownTimer previousTimer = this.countDownTimer;
      if (previousTimer != null) {
         previousTimer.cancel();
      }

      this.countDownTimer = new CountDownTimer(totalMillis, 1L) {
         @Override
         public void onFinish() {
            CircleProgressTextView circle = (CircleProgressTextView) QuizActivity.this.getCachedView(R.id.circle_count_down);
            circle.setText("0");
            ((CircleProgressTextView) QuizActivity.this.getCachedView(R.id.circle_count_down)).setProgress(0.0F);
            QuizActivity.this.optionAdapter.setClickable(false);
            QuizPlayPresenter current = QuizActivity.this.presenter;
            if (current != null) {
               current.checkAnswer(questionIndex, selectedOption.element);
            }
         }

         @Override
         public void onTick(long millisUntilFinished) {
            CircleProgressTextView circle = (CircleProgressTextView) QuizActivity.this.getCachedView(R.id.circle_count_down);
            float remaining = millisUntilFinished;
            circle.setText(String.valueOf(MathKt.roundToInt(remaining / 1000.0F)));
            ((CircleProgressTextView) QuizActivity.this.getCachedView(R.id.circle_count_down)).setProgress(remaining, totalMillis);
         }
      }.start();
      this.optionAdapter.setClickListener(new OptionAdapter.OptionClickListener() {
         @Override
         public void onOptionSelected(String text) {
            selectedOption.element = text;
            // Picking an option ends the countdown at once
            CountDownTimer timer = QuizActivity.this.countDownTimer;
            if (timer != null) {
               timer.cancel();
            }

            timer = QuizActivity.this.countDownTimer;
            if (timer != null) {
               timer.onFinish();
            }
         }
      });
   }

   @Override
   public void showCompletion(final Runnable countDownOverRunnable) {
      View bottomProgress = this.getCachedView(R.id.bottom_progress);
      bottomProgress.setVisibility(8);
      TextView titleView = (TextView) this.getCachedView(R.id.tv_title);
      titleView.setVisibility(8);
      TextView indexView = (TextView) this.getCachedView(R.id.tv_index);
      indexView.setVisibility(8);
      RecyclerView recycler = (RecyclerView) this.getCachedView(R.id.recycler);
      recycler.setVisibility(8);
      CircleProgressTextView countDownView = (CircleProgressTextView) this.getCachedView(R.id.circle_count_down);
      countDownView.setVisibility(8);
      ((LottieAnimationView) this.getCachedView(R.id.anim_count_down)).playAnimation();
      ((LottieAnimationView) this.getCachedView(R.id.anim_count_down)).addAnimatorListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (QuizActivity.this.isDestroyed()) {
               return;
            }
            countDownOverRunnable.run();
         }
      });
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

   @Override
   public void resetOptions() {
      Dialog dialog = this.confirmDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      final WatchAdDialog watchAdDialog = new WatchAdDialog(this);
      watchAdDialog.show();
      watchAdDialog.setWatchAdCallback(new Runnable() {
         @Override
         public final void run() {
            watchAdDialog.dismiss();
            QuizActivity.this.showLoading();
            AdManager.helper.showRewardAd(QuizActivity.this, QuizConfig.AppConfig.getRewardPlacement(), new AdManager.RewardListener() {
               @Override
               public void onRewardResult(boolean success) {
                  QuizActivity.this.hideLoading();
                  if (success) {
                     QuizPlayPresenter current = QuizActivity.this.presenter;
                     if (current != null) {
                        current.skipQuestion();
                     }
                  } else {
                     QuizActivity.this.resetOptions();
                  }
               }
            });
         }
      });
      watchAdDialog.setGiveUpCallback(new Runnable() {
         @Override
         public final void run() {
            QuizPlayPresenter current = QuizActivity.this.presenter;
            if (current != null) {
               current.finishQuiz();
            }
         }
      });
   }

   @Override
   public void showCorrectFeedback() {
      this.optionAdapter.confirmAnswer();
   }

   @Override
   public void onBackPressed() {
      this.showAlertDialog(R.string.quiz_quit_title, R.string.quit, R.string.go_on_quiz, new Function0<Unit>() {
         @Override
         public Unit invoke() {
            finishActivity();
            return Unit.INSTANCE;
         }

         public final void finishActivity() {
            QuizActivity.this.finish();
         }
      }, new Function0<Unit>() {
         @Override
         public Unit invoke() {
            return Unit.INSTANCE;
         }
      });
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_quiz_start);
      this.presenter = new QuizPlayPresenter();
      BasePresenter basePresenter = this.presenter;
      if (basePresenter != null) {
         basePresenter.attachView(this);
      }

      QuizPlayPresenter current = this.presenter;
      if (current != null) {
         current.setVideo(this.getIntent().getBooleanExtra("watchAd", false));
      }

      current = this.presenter;
      if (current != null) {
         current.loadQuizStart();
      }

      RecyclerView recycler = (RecyclerView) this.getCachedView(R.id.recycler);
      recycler.setAdapter(this.optionAdapter);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      BasePresenter basePresenter = this.presenter;
      if (basePresenter != null) {
         basePresenter.detachView();
      }

      CountDownTimer timer = this.countDownTimer;
      if (timer != null) {
         timer.cancel();
      }

      this.countDownTimer = null;
      ((LottieAnimationView) this.getCachedView(R.id.anim_count_down)).cancelAnimation();
      Dialog dialog = this.confirmDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
