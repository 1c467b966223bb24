package com.telvaren.View.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history kept in SQLite, one list per username. Adding a keyword again moves it to the
 * front instead of storing it twice. Changes are reported through NotifyDataChanged.
 */
public class RecordsDao {
    private static final String DB_NAME = "search_records.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "records";

    private final RecordsOpenHelper helper;
    private final String username;
    private SQLiteDatabase db;
    private NotifyDataChanged notifyDataChanged;

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    public RecordsDao(Context context, String username) {
        this.helper = new RecordsOpenHelper(context);
        this.username = username;
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        this.notifyDataChanged = null;
    }

    /**
     * Stores record as the newest keyword of this user.
     */
    public void addRecords(String record) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", record);
        values.put("time", System.currentTimeMillis());
        int updated = getDb().update(TABLE, values, "username = ? AND keyword = ?", new String[]{username, record});
        if (updated == 0) {
            getDb().insert(TABLE, null, values);
        }
        notifyChanged();
    }

    /**
     * The newest recordNumber keywords of this user, newest first.
     */
    public List<String> getRecordsByNumber(int recordNumber) {
        List<String> records = new ArrayList<>();
        Cursor cursor = getDb().query(TABLE, new String[]{"keyword"}, "username = ?", new String[]{username},
                null, null, "time DESC", String.valueOf(recordNumber));
        try {
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public void deleteUsernameAllRecords() {
        getDb().delete(TABLE, "username = ?", new String[]{username});
        notifyChanged();
    }

    public synchronized void closeDatabase() {
        helper.close();
        db = null;
    }

    private synchronized SQLiteDatabase getDb() {
        if (db == null) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    private void notifyChanged() {
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }

    private static class RecordsOpenHelper extends SQLiteOpenHelper {

        RecordsOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, keyword TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
