/*
 * Runs one quiz session: loadQuizStart fetches the questions, the view's completion animation then
 * triggers startQuiz, answers move forward through loadQuestion, and submitQuizResult posts the
 * results and opens the reward screen. All session state lives on the presenter: the fetched bean,
 * the current question index, the start time, and a request object that gathers progress and
 * per-answer outcomes across calls. Every view call is guarded because the view may be detached
 * while a request or a delayed task is pending. Failed network steps show a dialog whose positive
 * button repeats the same step.
 */
package app.quiz.mvp.play;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.quiz.QuizManager;
import app.quiz.mvp.BasePresenter;
import app.quiz.reward.RewardItem;
import app.net.api.ResultCallback;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.tormerio.app.framework.HSApplication;
import com.eldaro.R;
import com.eldaro.http.api.bean.QuizRewardBean;
import com.eldaro.http.api.bean.QuizRewardRequestBean;
import com.eldaro.http.api.bean.QuizStartBean;
import com.eldaro.mvp.reward.QuizRewardActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class QuizPlayPresenter extends BasePresenter<QuizPlayView> implements PlayCallbacks {

    /**
     * Skipping adds one to progress just as a correct answer does and moves on, but records no
     * per-question outcome.
     */
    public void skipQuestion() {
        quizRewardRequestBean.setProgress(quizRewardRequestBean.getProgress() + 1);
        currentIndex++;
        loadQuestion(currentIndex);
    }

    /**
     * Carries out both network calls: fetching the quiz and submitting the results.
     */
    public final QuizStartPresenter startPresenter = new QuizStartPresenter();
    /**
     * Assigned only after a fetch passes the null and code checks; loadQuestion, checkAnswer and
     * submitQuizResult read it without null checks, so they must not run before that.
     */
    public QuizStartBean bean;
    /**
     * Starts at -1 so the first increment in startQuiz shows question 0.
     */
    public int currentIndex = -1;
    /**
     * Set when the quiz begins; submitQuizResult subtracts it to get the elapsed time.
     */
    public long startTime;
    /**
     * Only read when reporting to the listener, as "video" or "normal", so it must be set before
     * the quiz is submitted.
     */
    public boolean isVideo;
    /**
     * Accumulates the quiz id, the progress count and per-answer records for the whole session and
     * is serialized as the submit body; retries resend it unchanged.
     */
    public final QuizRewardRequestBean quizRewardRequestBean = new QuizRewardRequestBean();
    /**
     * Makes the listener hear about the settled reward only once, even when submission is retried.
     */
    private boolean rewardSettledNotified;


    /**
     * The loading indicator shown here is hidden in both callbacks before any dialog appears.
     */
    public void loadQuizStart() {
        QuizPlayView view = getView();
        if (view != null) {
            view.showLoading();
        }
        startPresenter.fetchQuizStart(new ResultCallback<QuizStartBean>() {
            @Override
            public void onSuccess(QuizStartBean t) {
                QuizPlayView loadingView = getView();
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                // A missing body or data offers a dialog that either calls loadQuizStart again or
                // closes the screen.
                if (t == null || t.getData() == null) {
                    showNetworkErrorDialog(
                            () -> {
                                loadQuizStart();
                                return Unit.INSTANCE;
                            },
                            () -> {
                                QuizPlayView current = getView();
                                if (current != null) {
                                    current.close();
                                }
                                return Unit.INSTANCE;
                            });
                    return;
                }
                // A non-zero code shows the server message as a toast, then the same
                // retry-or-close dialog.
                if (t.getCode() != 0) {
                    ToastUtils.showMessage(t.getMessage());
                    showNetworkErrorDialog(
                            () -> {
                                loadQuizStart();
                                return Unit.INSTANCE;
                            },
                            () -> {
                                QuizPlayView current = getView();
                                if (current != null) {
                                    current.close();
                                }
                                return Unit.INSTANCE;
                            });
                    return;
                }

                // Stored only after both checks pass, so later steps can assume data is present.
                bean = t;
                quizRewardRequestBean.setQuiz_id(t.getData().getQuiz_id());

                startCompletion();
            }

            @Override
            public void onFailure(String message) {
                QuizPlayView loadingView = getView();
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                showNetworkErrorDialog(
                        () -> {
                            loadQuizStart();
                            return Unit.INSTANCE;
                        },
                        () -> {
                            QuizPlayView current = getView();
                            if (current != null) {
                                current.close();
                            }
                            return Unit.INSTANCE;
                        });
            }

        });
    }

    /**
     * Completion goes through the view: startQuiz runs only when the view invokes the callback, so
     * with no view attached the quiz never starts.
     */
    public final void startCompletion() {
        waitForAnimation();
    }

    public void waitForAnimation() {
        QuizPlayView view = getView();
        if (view != null) {
            view.showCompletion(() -> startQuiz());
        }
    }

    public final void startQuiz() {
        startTime = System.currentTimeMillis();
        // The start time is recorded before this check; missing questions close the screen instead
        // of showing one.
        if (bean == null || bean.getData() == null || bean.getData().getQuestions() == null) {
            QuizPlayView view = getView();
            if (view != null) {
                view.close();
            }
            return;
        }
        currentIndex++;
        loadQuestion(currentIndex);
    }

    /**
     * If the index is past the last question the quiz ends by submitting; with 3 questions, index
     * 3 submits instead of showing a question.
     */
    public final void loadQuestion(int index) {
        int totalQuestions = bean.getData().getQuestions().size();
        if (index >= totalQuestions) {
            submitQuizResult();
            return;
        }

        String title = bean.getData().getQuestions().get(index).getBody();
        List<String> options = bean.getData().getQuestions().get(index).getOptions();
        QuizPlayView view = getView();
        if (view != null) {
            view.showQuestion(index, totalQuestions, title, options);
        }

    }

    public void checkAnswer(int index, String option) {
        QuizStartBean.DataBean.QuestionsBean question = bean.getData().getQuestions().get(index);
        // TextUtils.equals also treats two nulls as equal.
        boolean isCorrect = TextUtils.equals(question.getAnswer(), option);
        // Correct: progress goes up by one, feedback shows, and after 2 seconds on the main thread
        // the next question loads.
        if (isCorrect) {
            quizRewardRequestBean.setProgress(quizRewardRequestBean.getProgress() + 1);
            QuizPlayView view = getView();
            if (view != null) {
                view.showCorrectFeedback();
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                currentIndex = currentIndex + 1;
                loadQuestion(currentIndex);
            }, 2000L);
        } else {

            // Wrong: the position of the correct answer among the options is highlighted (indexOf
            // gives -1 if it is absent), then after 2 seconds the options reset so the same
            // question can be answered again; the index does not advance.
            QuizPlayView view = getView();
            if (view != null) {
                view.highlightAnswer(question.getOptions().indexOf(question.getAnswer()));
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                QuizPlayView current = getView();
                if (current != null) {
                    current.resetOptions();
                }
            }, 2000L);
        }

        // Every call records an outcome, so answering one question wrongly and then correctly adds
        // two entries for it.
        QuizRewardRequestBean.QuestionsBean item = new QuizRewardRequestBean.QuestionsBean();
        item.setIs_corrected(isCorrect);
        item.setQuestion_id(question.getQuestion_id());
        quizRewardRequestBean.getQuestions().add(item);
    }

    public void finishQuiz() {
        submitQuizResult();
    }


    public final void submitQuizResult() {
        // Success means progress equals the question count: with 5 questions, 4 correct answers
        // and 1 skip give progress 5, so success is true.
        boolean success = quizRewardRequestBean.getProgress() == bean.getData().getQuestions().size();
        long consumeTimeMillis = System.currentTimeMillis() - startTime;

        QuizManager.QuizEventListener listener = QuizManager.Companion.getInstance().getListener();
        if (listener != null && !rewardSettledNotified) {
            rewardSettledNotified = true;
            // The third argument is the number of recorded answers, which can exceed the question
            // count after wrong attempts; time is truncated to whole seconds, so 65400 ms reports
            // 65.
            listener.onRewardSettled(isVideo ? "video" : "normal", success, quizRewardRequestBean.getQuestions().size(), bean.getData().getQuestions().size(),
                    (int) (consumeTimeMillis / 1000));
        }

        QuizPlayView view = getView();
        if (view != null) {
            view.showLoading();
        }

        // Gson serializes the whole request object as the JSON body.
        startPresenter.submitRewards(new Gson().toJson(quizRewardRequestBean),
                new ResultCallback<QuizRewardBean>() {
                    @Override
                    public void onSuccess(QuizRewardBean result) {

                        QuizPlayView loadingView = getView();
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        // The reward screen opens only when the code is 0, data is present and
                        // there is at least one regular or surprise reward; anything else falls
                        // through to the retry dialog.
                        if (result != null && result.getCode() == 0) {
                            QuizRewardBean.DataBean data = result.getData();
                            if (data != null) {
                                ArrayList<RewardItem> rewardItems = new ArrayList<>();
                                for (QuizRewardBean.DataBean.RewardListBean item : data.getReward_list()) {
                                    rewardItems.add(new RewardItem(item.getEvent_id(), item.getReward_type(), item.getReward_value()));
                                }
                                for (QuizRewardBean.DataBean.SurpriseRewardListBean item : data.getSurprise_reward_list()) {
                                    rewardItems.add(new RewardItem(item.getEvent_id(), item.getReward_type(), item.getReward_value()));
                                }
                                if (rewardItems.size() > 0) {
                                    openRewardActivity(success, rewardItems);
                                    QuizPlayView current = getView();
                                    if (current != null) {
                                        current.close();
                                    }
                                    return;
                                }
                            }
                        }
                        showNetworkErrorDialog(
                                () -> {
                                    submitQuizResult();
                                    return Unit.INSTANCE;
                                },
                                () -> {
                                    QuizPlayView current = getView();
                                    if (current != null) {
                                        current.close();
                                    }
                                    return Unit.INSTANCE;
                                });
                    }

                    @Override
                    public void onFailure(String message) {
                        // A transport failure shows a reward-specific retry dialog instead of the
                        // generic network one.
                        QuizPlayView loadingView = getView();
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        QuizPlayView current = getView();
                        if (current != null) {
                            current.showAlertDialog(
                                    R.string.retry_get_reward,
                                    R.string.retry_get_reward_positive,
                                    R.string.retry_get_reward_negative,
                                    () -> {
                                        submitQuizResult();
                                        return Unit.INSTANCE;
                                    },
                                    // the negative button does nothing
                                    () -> Unit.INSTANCE);
                        }
                    }
                });
    }

    /**
     * Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP with
     * SINGLE_TOP reuses an existing reward screen instead of stacking another; the reward list and
     * success flag travel as extras.
     */
    public final void openRewardActivity(boolean success, ArrayList<RewardItem> rewards) {
        Intent intent = new Intent(HSApplication.getContext(), QuizRewardActivity.class);
        intent.putExtra("extra_quiz_reward_show_list", rewards);
        intent.putExtra("extra_quiz_success", success);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HSApplication.getContext().startActivity(intent);
    }

    /**
     * actionA runs on the positive button and actionB on the negative one; with no view attached
     * no dialog appears and neither runs.
     */
    public final void showNetworkErrorDialog(Function0<Unit> actionA, Function0<Unit> actionB) {
        QuizPlayView view = getView();
        if (view != null) {
            view.showAlertDialog(R.string.network_request_failed,
                    R.string.positive,
                    R.string.negative, actionA, actionB);
        }
    }

    public final void setVideo(boolean video) {
        isVideo = video;
    }
}
