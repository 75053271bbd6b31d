/*
 * Keeps one shared SQLite connection behind a single helper instance and counts opens, so only the
 * last close shuts it. Each non-null result of openReadable or openWritable must be paired with
 * closeDatabase, as executeSql does. Both factory methods return the same instance.
 */
package app.event.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.Logger;

/**
 * The events database. Readers and writers share one helper; the database is closed when the last
 * one that opened it closes it, so an upload's delete and a new insert on another thread don't
 * close it under each other. The tag names the caller in the log.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily under the class lock; the helper keeps the first caller's application
     * context.
     */
    private static DatabaseHelper instance;

    /**
     * Changed only inside the synchronized open and close methods, so concurrent callers see a
     * consistent count.
     */
    private int openCount;

    private DatabaseHelper(Context context) {
        // Taking the application context keeps the long-lived helper from holding an Activity
        // passed in.
        super(context.getApplicationContext(), "statis_event.db", null, 1);
    }

    private static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public static DatabaseHelper createReadHelper(Context context) {
        return getInstance(context);
    }

    public static DatabaseHelper createWriteHelper(Context context) {
        return getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized SQLiteDatabase openReadable(String tag) {
        return open(false, tag);
    }

    public synchronized SQLiteDatabase openWritable(String tag) {
        return open(true, tag);
    }

    /** Null when the database can't be opened. */
    private SQLiteDatabase open(boolean writable, String tag) {
        try {
            SQLiteDatabase db = writable ? getWritableDatabase() : getReadableDatabase();
            // Counted only after a successful open, so a null return must not be followed by
            // closeDatabase.
            openCount++;
            return db;
        } catch (Exception e) {
            Logger.debug(tag, "open database error:" + e.getMessage());
            return null;
        }
    }

    public synchronized void closeDatabase(SQLiteDatabase db, String tag) {
        // For example: an insert opens (count 1), an upload's delete opens (2), the insert closes
        // (1, still open), then the delete closes (0) and only then is the database closed.
        if (--openCount == 0) {
            db.close();
        }
    }

    /**
     * Returns false when the database can't be opened or the statement throws; the finally block
     * balances the open either way.
     */
    public boolean executeSql(String sql) {
        SQLiteDatabase db = openWritable("executeSql");
        if (db == null) {
            return false;
        }
        try {
            db.execSQL(sql);
            return true;
        } catch (Exception e) {
            Logger.debug("executeSql", e.getMessage());
            return false;
        } finally {
            closeDatabase(db, "executeSql");
        }
    }
}
