/*
 * Callbacks reporting an animation's start and end, and that a prop has become available.
 */
package app.game.units;

public interface AnimationListener {

    void onAnimationStart();

    void onAnimationEnd();

    void onPropAvailable();
}
