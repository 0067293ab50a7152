/*
 * Holds the view a presenter drives; getView returns null after detachView, so callers must check
 * it first.
 */
package app.quiz.mvp;

public class BasePresenter<V extends MvpView> {

    public V view;

    public final void detachView() {
        this.view = null;
    }

    public final void attachView(V view) {
        this.view = view;
    }

    public final V getView() {
        return view;
    }
}
