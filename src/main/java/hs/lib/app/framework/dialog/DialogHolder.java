package hs.lib.app.framework.dialog;

/**
 * A screen that holds at most one dialog and can dismiss it.
 */
public interface DialogHolder {

    void dismissDialog();
}
