/*
 * Receives a pending RefreshListener and decides when or whether to run it.
 */
package app.task.list;

public interface RefreshRequestListener {

    void onRequestRefresh(RefreshListener listener);
}
