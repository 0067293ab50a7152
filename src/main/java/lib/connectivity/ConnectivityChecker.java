package lib.connectivity;

import app.report.ReportEvent;
import app.store.EventStore;

import java.util.Map;

/**
 * The DataAnalytics sink: each event is stored in the event store, from where the upload
 * scheduler sends it to the server.
 */
public class ConnectivityChecker {

    public static void report(String event, Map<String, Object> params) {
        new EventStore().insert(new ReportEvent(event, params));
    }
}
