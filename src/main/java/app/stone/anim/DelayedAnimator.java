package app.stone.anim;

public class DelayedAnimator extends BaseEffectAnimator {

    /**
     * Cancels first, so a second call restarts the pass after the delay.
     */
    public void startWithDelay(long delay) {
        cancel();
        animator.setStartDelay(delay);
        animator.start();
    }

    @Override
    public void start() {
        this.startWithDelay(0);
    }

}
