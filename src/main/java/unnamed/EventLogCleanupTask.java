/*
 * Runs one of two database jobs chosen by mode, each in its own write transaction. Mode 0 reads
 * every row of log_event_dropped through a CursorMapper and returns the resulting
 * DroppedEventsStats. Any other mode purges events older than the retention age and returns how
 * many rows were deleted.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventLogCleanupTask implements Task {
    public final byte mode;
    public final DatabaseHelper database;

    public EventLogCleanupTask(DatabaseHelper database, byte mode) {
        this.mode = mode;
        this.database = database;
    }

    @Override
    public final Object execute() {
        switch (this.mode) {
            case 0: {
                int count = DroppedEventsStats.count;
                StateHolder state = new StateHolder((byte) 13, false);
                state.secondary = null;
                state.primary = new ArrayList();
                state.tertiary = null;
                state.quaternary = "";
                HashMap stats = new HashMap();
                SQLiteDatabase database = this.database.getWritableDatabase();
                DroppedEventsStats state2;
                database.beginTransaction();
                try {
                    String sql = "SELECT log_source, reason, events_dropped_count FROM log_event_dropped";
                    // mapCursor runs the query through a CursorMapper built with the helper, the
                    // stats map and the state holder, and its result becomes the return value.
                    state2 = (DroppedEventsStats) DatabaseHelper.mapCursor(database.rawQuery(sql, new String[0]), new CursorMapper(this.database, stats, state, (byte) 5));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return state2;
            }

            default: {
                DatabaseHelper database = this.database;
                // Holds the cutoff, not the current time: with a clock of 10000 and maxAgeMs 3000,
                // events stamped below 7000 expire.
                long now = database.clock.now() - database.retention.maxAgeMs;
                int deleted;

                SQLiteDatabase db = database.getWritableDatabase();
                db.beginTransaction();
                try {
                    String[] whereArgs = new String[]{String.valueOf(now)};
                    // The per-transport counts and the delete use the same cutoff in one
                    // transaction, so each transport's recorded drop total matches the rows the
                    // delete removes.
                    Cursor counts = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", whereArgs);

                    try {
                        while (counts.moveToNext()) {
                            int count = counts.getInt(0);
                            String transport = counts.getString(1);
                            database.recordDrop(count, DropReason.MESSAGE_TOO_OLD, transport);
                        }
                    } finally {
                        // Closing the cursor in finally releases it even if recordDrop throws; the
                        // exception still skips setTransactionSuccessful, so the transaction is
                        // rolled back.
                        counts.close();
                    }

                    deleted = db.delete("events", "timestamp_ms < ?", whereArgs);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                return deleted;
            }
        }
    }
}
