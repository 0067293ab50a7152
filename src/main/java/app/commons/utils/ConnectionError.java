/*
 * Immutable pair of a numeric code and a message for a failed request; the shown callers pass an
 * HTTP status, or 0 or -1 when none was read.
 */
package app.commons.utils;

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

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ConnectionError{code=" + code + ", message=" + message + "}";
    }
}
