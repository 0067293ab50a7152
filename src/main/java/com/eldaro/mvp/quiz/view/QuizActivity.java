/*
 * Quiz play screen that shows one question at a time with a per-question countdown and sends each
 * answer to a QuizPlayPresenter. onCreate attaches the presenter, passes it the watchAd intent
 * flag, starts loading and binds the shared OptionAdapter to the recycler. Each showQuestion call
 * replaces the timer, and the answer is checked either when time runs out or as soon as an option
 * is picked. resetOptions offers a rewarded ad to skip a question or the choice to give up, and
 * showCompletion hides the quiz views and plays a closing animation before handing control back
 * through a Runnable.
 */
package com.eldaro.mvp.quiz.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.quiz.QuizConfig;
import app.quiz.ad.AdManager;
import app.dialog.LoadingDialog;
import app.dialog.QuizAlertDialog;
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
   /**
    * One adapter instance is reused across questions; showQuestion swaps its options and click
    * listener.
    */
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
      if (this.loadingDialog != null) {
         // Hides rather than dismisses, so showLoading can show the same dialog again.
         this.loadingDialog.hide();
      }
   }

   @Override
   public void highlightAnswer(int index) {
      this.optionAdapter.setAnswerIndex(index);
   }

   @Override
   public void showAlertDialog(int title, int yesRes, int noRes, Function0<Unit> accept, Function0<Unit> decline) {
      // Resolves the three resource ids to strings and shows a new QuizAlertDialog with the two
      // callbacks.
      String titleText = this.getString(title);
      String yesText = this.getString(yesRes);
      String noText = this.getString(noRes);
      new QuizAlertDialog(this, titleText, yesText, noText, accept, decline).show();
   }

   @Override
   public void showQuestion(final int questionIndex, int questionsCount, String title, List<String> options) {
      View bottomProgress = this.getCachedView(R.id.bottom_progress);
      bottomProgress.setVisibility(View.VISIBLE);
      TextView titleView = (TextView) this.getCachedView(R.id.tv_title);
      titleView.setVisibility(View.VISIBLE);
      TextView indexView = (TextView) this.getCachedView(R.id.tv_index);
      indexView.setVisibility(View.VISIBLE);
      this.getCachedView(R.id.recycler).setVisibility(View.VISIBLE);
      this.getCachedView(R.id.circle_count_down).setVisibility(View.VISIBLE);
      // questionIndex is zero-based, so index 0 is displayed as question 1.
      int questionNumber = questionIndex + 1;
      titleView.setText(questionNumber + "." + title);
      indexView.setText(questionNumber + "/" + questionsCount);
      // Bar width grows with progress: on a 1080-pixel-wide screen, question 3 of 10 gives 1080 *
      // 3 / 10 = 324 pixels, multiplied before dividing so integer division does not drop to 0.
      bottomProgress.getLayoutParams().width = ScreenMetrics.getScreenWidth(this) * questionNumber / questionsCount;
      this.optionAdapter.setOptions(options);
      this.optionAdapter.setClickable(true);
      // A mutable holder lets the timer and the click listener share the chosen text; it starts
      // empty, so a timeout submits an empty answer.
      final Ref.ObjectRef<String> selectedOption = new Ref.ObjectRef<>();
      selectedOption.element = "";
      final long totalMillis = this.timeLimitSeconds * 1000L;
      // Cancelling the previous question's timer keeps its onFinish from checking that question
      // again.
      if (this.countDownTimer != null) {
         this.countDownTimer.cancel();
      }

      // Runs for timeLimitSeconds, so 20 seconds gives 20000 ms, with a 1 ms tick interval so the
      // circle updates as often as the timer delivers ticks.
      this.countDownTimer = new CountDownTimer(totalMillis, 1L) {
         @Override
         public void onFinish() {
            CircleProgressTextView circle = (CircleProgressTextView) QuizActivity.this.getCachedView(R.id.circle_count_down);
            circle.setText("0");
            circle.setProgress(0.0F);
            // Options stop accepting clicks once the answer is being checked.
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
            // Remaining milliseconds are rounded to whole seconds, so 12400 shows 12 and 12600
            // shows 13.
            circle.setText(String.valueOf(MathKt.roundToInt(remaining / 1000.0F)));
            circle.setProgress(remaining, totalMillis);
         }
      }.start();
      this.optionAdapter.setClickListener(new OptionAdapter.OptionClickListener() {
         @Override
         public void onOptionSelected(String text) {
            selectedOption.element = text;
            // Picking an option ends the countdown at once
            CountDownTimer timer = QuizActivity.this.countDownTimer;
            if (timer != null) {
               // cancel stops the timer's own onFinish, so calling onFinish by hand runs the check
               // once with the chosen text instead of waiting for the timeout.
               timer.cancel();
               timer.onFinish();
            }
         }
      });
   }

   @Override
   public void showCompletion(final Runnable countDownOverRunnable) {
      this.getCachedView(R.id.bottom_progress).setVisibility(View.GONE);
      this.getCachedView(R.id.tv_title).setVisibility(View.GONE);
      this.getCachedView(R.id.tv_index).setVisibility(View.GONE);
      this.getCachedView(R.id.recycler).setVisibility(View.GONE);
      this.getCachedView(R.id.circle_count_down).setVisibility(View.GONE);
      LottieAnimationView countDownAnim = (LottieAnimationView) this.getCachedView(R.id.anim_count_down);
      countDownAnim.playAnimation();
      // The listener is added after playAnimation starts; the isDestroyed check keeps the runnable
      // from running on a destroyed activity.
      countDownAnim.addAnimatorListener(new AnimatorListenerAdapter() {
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

      if (this.loadingDialog != null) {
         this.loadingDialog.show();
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
      if (this.confirmDialog != null) {
         this.confirmDialog.dismiss();
      }

      // A new dialog is built on each call, including the retry after a failed ad.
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
                  // A rewarded ad skips the question; any failure calls resetOptions again, so the
                  // choice between watching and giving up is offered anew.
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
      // Back asks for confirmation: quit finishes the activity, while go on does nothing and the
      // quiz continues.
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
      this.presenter.attachView(this);
      // The watchAd extra defaults to false when absent.
      this.presenter.setVideo(this.getIntent().getBooleanExtra("watchAd", false));
      this.presenter.loadQuizStart();

      RecyclerView recycler = (RecyclerView) this.getCachedView(R.id.recycler);
      recycler.setAdapter(this.optionAdapter);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.presenter != null) {
         this.presenter.detachView();
      }

      // The timer is cancelled and cleared so no further ticks or onFinish checks run after
      // destruction.
      if (this.countDownTimer != null) {
         this.countDownTimer.cancel();
      }

      this.countDownTimer = null;
      ((LottieAnimationView) this.getCachedView(R.id.anim_count_down)).cancelAnimation();
      if (this.confirmDialog != null) {
         this.confirmDialog.dismiss();
      }

      if (this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }
   }
}
