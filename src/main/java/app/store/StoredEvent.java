package app.store;

/**
 * One stored DataAnalytics event: its row id and its JSON text.
 */
public class StoredEvent {

    private final long id;
    private final String json;

    public StoredEvent(long id, String json) {
        this.id = id;
        this.json = json;
    }

    public long getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
