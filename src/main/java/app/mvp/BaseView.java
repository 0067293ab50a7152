package app.mvp;

/**
 * Marker for the views that an MVP presenter holds.
 */
public interface BaseView {
}
