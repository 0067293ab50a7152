/*
 * Empty interface in the status package; it declares no methods.
 */
package app.quiz.mvp.status;

public interface StatusCallbacks {

}
