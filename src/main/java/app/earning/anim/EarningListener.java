/*
 * Callbacks for a reward effect's start, progress fraction and end.
 */
package app.earning.anim;

/**
 * 赚钱监听器
 */
public interface EarningListener {

    void onStart();

    void onProgress(float progress);

    void onEnd();
}
