/*
 * Called on every periodic tick from WorkAdapter.
 */
package app.treasure.ui;

public interface WorkTickListener {
    void onTick();
}
