package app.autopilot.events.util;

/**
 * The request methods the autopilot requests use.
 */
public class HttpConnection {
    public enum HttpMethod {
        POST
    }
}
