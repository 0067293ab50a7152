/*
 * Keeps autopilot events in one SQLite table, shared by all instances through a static helper
 * created once. Each row holds the event JSON, a need_fix flag and the local timestamp. count_id
 * grows with each insert, so it gives the insertion order. Callers read rows with queryEvents or
 * queryNeedFixEvents and pass the records they already hold so those are skipped. They then delete
 * the uploaded records, or update the rewritten ones, which clears their flag.
 */
package app.autopilot.events.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Autopilot events waiting for upload, in a SQLite table. Events made before the first config
 * fetch are flagged need_fix until the dispatcher rewrites them (update).
 */
public class EventStore {

    /**
     * Static, so every EventStore uses the same database. It is created lazily under the class
     * lock, so concurrent constructors make only one helper.
     */
    private static SQLiteOpenHelper helper;

    public EventStore(Context context) {
        synchronized (EventStore.class) {
            if (helper == null) {
                // Built on the application context, so the shared helper does not hold the context
                // it was first given.
                helper = new SQLiteOpenHelper(context.getApplicationContext(), "autopilot_events.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so
                        // count_id keeps rising across deletes.
                        db.execSQL("CREATE TABLE events (count_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, need_fix INTEGER, local_ts INTEGER)");
                    }

                    // Schema version 1 has no upgrade steps.
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
    }

    public void insert(JsonObject json) {
        ContentValues values = new ContentValues();
        values.put("json", json.toString());
        // Only the presence of needToFix counts; its value is ignored.
        values.put("need_fix", json.has("needToFix") ? 1 : 0);
        // The event needs a data object with local_timestamp. Otherwise this throws before the row
        // is written.
        values.put("local_ts", json.getAsJsonObject("data").get("local_timestamp").getAsLong());
        helper.getWritableDatabase().insert("events", null, values);
    }

    public int count() {
        // Counts every row, flagged or not.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "events");
    }

    public List<EventRecord> queryEvents(List<EventRecord> exclude) {
        return query("need_fix = ?", new String[]{"0"}, exclude);
    }

    public List<EventRecord> queryNeedFixEvents(List<EventRecord> exclude) {
        return query("need_fix = ?", new String[]{"1"}, exclude);
    }

    public EventRecord queryLastEvent() {
        // Reads and parses every row to return the one with the highest count_id, or null on an
        // empty table.
        List<EventRecord> last = query(null, null, null);
        return last.isEmpty() ? null : last.get(last.size() - 1);
    }

    public void delete(List<EventRecord> records) {
        for (EventRecord record : records) {
            // Each record is deleted by its own count_id. A record whose row is already gone
            // deletes nothing.
            helper.getWritableDatabase().delete("events", "count_id = ?", new String[]{String.valueOf(record.countId)});
        }
    }

    /**
     * Writes back each record's rewritten JSON and sets need_fix to 0, so the record moves from
     * queryNeedFixEvents to queryEvents. local_ts keeps its stored value.
     */
    public void update(List<EventRecord> records) {
        for (EventRecord record : records) {
            ContentValues values = new ContentValues();
            values.put("json", record.json.toString());
            values.put("need_fix", 0);
            helper.getWritableDatabase().update("events", values, "count_id = ?", new String[]{String.valueOf(record.countId)});
        }
    }

    public void clear() {
        helper.getWritableDatabase().delete("events", null, null);
    }

    /**
     * Excluded records are matched by count_id in memory, after rows are read and parsed. For
     * example, with rows 1, 2 and 3 and exclude holding row 2, the result is rows 1 and 3 in that
     * order.
     */
    private List<EventRecord> query(String selection, String[] args, List<EventRecord> exclude) {
        Set<Long> excluded = new HashSet<>();
        if (exclude != null) {
            for (EventRecord record : exclude) {
                excluded.add(record.countId);
            }
        }
        List<EventRecord> result = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("events", new String[]{"count_id", "json", "local_ts"},
                selection, args, null, null, "count_id")) {
            while (cursor.moveToNext()) {
                EventRecord record = new EventRecord();
                record.countId = cursor.getLong(0);
                record.json = JsonParser.parseString(cursor.getString(1)).getAsJsonObject();
                record.localTimestamp = cursor.getLong(2);
                if (!excluded.contains(record.countId)) {
                    result.add(record);
                }
            }
        }
        return result;
    }
}
