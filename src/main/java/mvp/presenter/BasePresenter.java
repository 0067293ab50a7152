package mvp.presenter;

import app.mvp.BaseView;

/**
 * <p>
 * Description : MVP 中 Presenter 的基类，持有 View 的引用
 */

public class BasePresenter<V extends BaseView> {

    /**
     * Null before attachView and after detachView, so callers must check it before use.
     */
    public V view;

    public final void attachView(V view) {
        this.view = view;
    }

    public final void detachView() {
        this.view =null;
    }

    public final V getView() {
        return view;
    }
}
