package app.autopilot.events.util;

/**
 * A failed autopilot request: the HTTP status (or -1 when no answer came) and a message.
 */
public class ConnectionError {

    private final int code;
    private final String message;

    public ConnectionError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ConnectionError{code=" + code + ", message=" + message + "}";
    }
}
