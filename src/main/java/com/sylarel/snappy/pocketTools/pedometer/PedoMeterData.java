package com.sylarel.snappy.pocketTools.pedometer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The daily step records: one row per day ("recorddate", "record" = the steps), written by
 * PedometerActivity and listed by PedometerReportActivity in the order the days were first
 * recorded.
 */
public class PedoMeterData extends SQLiteOpenHelper {
    private static final String DATABASE = "pedometer.db";
    private static final String TABLE = "step_records";

    public PedoMeterData(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, recorddate TEXT UNIQUE NOT NULL, record INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every day's record, oldest first, as maps with the keys "recorddate" and "record". */
    public ArrayList<HashMap<String, String>> getAllMessages() {
        ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"recorddate", "record"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<String, String>();
                row.put("recorddate", cursor.getString(0));
                row.put("record", String.valueOf(cursor.getInt(1)));
                records.add(row);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /** The steps recorded for the day, 0 when there is no record. */
    public int getSteps(String date) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"record"}, "recorddate = ?", new String[]{date}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Stores the day's steps, replacing the day's earlier value. */
    public void saveSteps(String date, int steps) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("record", steps);
        if (db.update(TABLE, values, "recorddate = ?", new String[]{date}) == 0) {
            values.put("recorddate", date);
            db.insert(TABLE, null, values);
        }
    }
}
