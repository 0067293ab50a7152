/*
 * Stores events in the events table of a SQLite database and hands them back oldest first, in
 * batches, for deletion once they are sent. All instances share one static open helper, which the
 * first constructor creates under the class lock. Load and delete call their callbacks on the
 * caller's thread before they return.
 */
package app.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.report.ReportEvent;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;

/**
 * The DataAnalytics events waiting for upload, in a SQLite table (ReportEvent's columns eventName
 * and event), oldest first.
 */
public class EventStore {

    public interface LoadCallback {
        void onLoaded(ArrayList<StoredEvent> events);
    }

    public interface DeleteCallback {
        void onDeleted();
    }

    private static SQLiteOpenHelper helper;

    public EventStore() {
        synchronized (EventStore.class) {
            if (helper == null) {
                // At version 1, onCreate makes the table. Raising the version runs onUpgrade,
                // which does nothing, so the old table would stay as it is.
                helper = new SQLiteOpenHelper(HSApplication.getContext(), "data_analytics.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventName TEXT, event TEXT)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
    }

    public void insert(ReportEvent event) {
        helper.getWritableDatabase().insert("events", null, event.toContentValues());
    }

    public void load(int limit, LoadCallback callback) {
        ArrayList<StoredEvent> events = new ArrayList<>();
        // The cursor is closed by try-with-resources before the callback runs.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT _id, event FROM events ORDER BY _id LIMIT ?", new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                events.add(new StoredEvent(cursor.getLong(0), cursor.getString(1)));
            }
        }
        callback.onLoaded(events);
    }

    public void delete(ArrayList<StoredEvent> events, DeleteCallback callback) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (StoredEvent event : events) {
            // Each row is deleted on its own, outside a transaction. An id that is already gone
            // deletes nothing.
            db.delete("events", "_id = ?", new String[]{String.valueOf(event.getId())});
        }
        callback.onDeleted();
    }
}
