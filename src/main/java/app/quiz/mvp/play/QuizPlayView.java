package app.quiz.mvp.play;

import app.quiz.mvp.MvpView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface QuizPlayView extends MvpView {

    void showQuestion(int index, int allQuestionSize, String title, List<String> options); // Show questions

    void showCompletion(Runnable runnable);

    void highlightAnswer(int indexCorrect); // Wrong prompt and highlight correct answers

    void showCorrectFeedback();

    void resetOptions(); // Reset answer interface

    void showAlertDialog(int textTitle, int textPositive, int textNegative,
                         Function0<Unit> actionA, // Positive button callback
                         Function0<Unit> actionB); // Negative button callback

}
