package app.net.api;

/**
 * Marker interface extended by {@link AsyncCall}.
 */
public interface CallAdapter {}
