/*
 * Holds the HTTP methods GET and POST as a nested enum.
 */
package app.lib.http.core;

public class HttpRequest {

    public enum Method {
        GET, POST
    }
}
