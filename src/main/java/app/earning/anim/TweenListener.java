/*
 * Callback ValueTween invokes when its exit animation ends.
 */
package app.earning.anim;

/**
 * 补间动画监听器
 */
public interface TweenListener {

    void onFinish();
}
