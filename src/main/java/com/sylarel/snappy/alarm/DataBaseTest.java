/*
 * Keeps one shared SQLite database, "SchoolApp1", whose Alarm_Data_Login table stores alarms.
 * getInstance opens the writable database on its first call and stores the handle in a static
 * field. The other methods read that field, so getInstance must be called before any of them. Rows
 * are grouped by pageindex: insert stores it, the list and count queries filter by it, and update
 * leaves it unchanged.
 */
package com.sylarel.snappy.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DataBaseTest {



	/**
	 * Null until the first getInstance call, which creates and stores the only instance.
	 */
	public static DataBaseTest ref = null;
	/**
	 * close() closes this handle without clearing ref, and getInstance opens a database only while
	 * ref is null.
	 */
	public static SQLiteDatabase db;
	static Context context;
	public static final String DATABASE_NAME = "SchoolApp1";
	public static final String TABLE_Login = "Alarm_Data_Login";

	private static final String KEY_ID = "_id";
	private static final String KEY_TIME = "time";
	private static final String KEY_DAYS = "days";
	private static final String KEY_LABLE = "lable";
	private static final String KEY_PAGEINDEX = "pageindex";
	private static final String KEY_BUTTONSTATUS = "buttonstatus";
	private static final String KEY_DATETIME = "datetime";

	public static long status;

	public static final int DATABASE_VERSION = 2;

	private static String DB_PATH = "/data/data/com.example.schoolapp/databases/";



	public DataBaseTest() {
	}

	/**
	 * Only the context from the first call is used to open the database; contexts passed later are
	 * ignored.
	 */
	public static DataBaseTest getInstance(Context aContext) {
		if (ref == null) {

			ref = new DataBaseTest();
			// The helper is an inner class, so it must be created through an existing DataBaseTest
			// instance.
			db = ref.new DatabaseHelper(aContext).getWritableDatabase();
			context = aContext;


		}

		return ref;

	}

	public void close() {
		db.close();
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	/**
	 * SQLite assigns _id automatically. db.insert returns -1 on failure, and that value is only
	 * printed; exceptions are printed and swallowed.
	 */
	public void insertAlarmDetails(String time, String days, String lable,String pageindex,String buttonstatus ,String datetime) {
		System.out.println("====== pageIndex in insertquery : "+pageindex);
		Log.e("for debugging",
				"in insret table scholapp1");
		try {
			ContentValues cv = new ContentValues();
			cv.put(KEY_TIME, time);
			cv.put(KEY_DAYS, days);
			cv.put(KEY_LABLE, lable);
			cv.put(KEY_PAGEINDEX, pageindex);
			cv.put(KEY_BUTTONSTATUS, buttonstatus);
			cv.put(KEY_DATETIME, datetime);
			long add = db.insert(TABLE_Login, null, cv);
			System.out.println("===== total no. of rows inserted in user list :n  "+add);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches by _id through a bound argument and leaves pageindex untouched. An unknown id
	 * updates 0 rows.
	 */
	public void updateAlarmDetails(String _id, String time, String days,
			String lable,String buttonstatus,String datetime) {
		try {
			ContentValues args = new ContentValues();
			args.put(KEY_TIME, time);
			args.put(KEY_DAYS, days);
			args.put(KEY_LABLE, lable);
			args.put(KEY_BUTTONSTATUS, buttonstatus);
			args.put(KEY_DATETIME, datetime);
			long row = db.update(TABLE_Login, args, KEY_ID + "=?",
					new String[] { _id });
			System.out.println("=== Update" + row);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when at least one row has that _id, and false if the query throws.
	 */
	public boolean getRowExist(String id) {
		boolean flag = false;
		Cursor cursor;

		try {
			String query = "select * from " + TABLE_Login
					+ " where " + KEY_ID + " = ?";
			System.out.println("select query for studentid" + query);

			cursor = db.rawQuery(query, new String[] { id });

			cursor.moveToFirst();
			Log.v("cursor count", "" + cursor.getCount());
			if (cursor.getCount() > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public void deleteAllRowFromTable(String _id) {

		System.out.println("===== id in delete function : "+_id);
		// The id is placed directly in the where clause; for example, "5" gives "_id=5".
		db.delete(TABLE_Login, KEY_ID + "=" + _id, null);
	}

	/**
	 * pageIndex is placed unquoted in the SQL; for example, 3 gives "WHERE pageindex=3". If
	 * reading fails, the method returns the rows collected so far, and the cursor is closed in
	 * every case.
	 */
	public ArrayList<DataItems> getAlarmDetailsList(
			String pageIndex) {
		System.out.println("===== pgindex : "+pageIndex);
		Cursor cursor = null;
		ArrayList<DataItems> list = new ArrayList<DataItems>();
		try {

			String selectQuery = "SELECT  * FROM " + TABLE_Login
					+ " WHERE " + KEY_PAGEINDEX + "=" + pageIndex;
			System.out.println("===== selectQuery : "+selectQuery);
			cursor = db.rawQuery(selectQuery, null);
			Log.v("===== cursor count", "" + cursor.getCount());
			if (cursor.moveToFirst()) {
				do {

					DataItems data = new DataItems();
					// Columns 0 to 3 are _id, time, days and lable, read by position; the last two
					// are looked up by name.
					data.setId((cursor.getString(0)));
					data.setSettime(cursor.getString(1));
					data.setDays(cursor.getString(2));
					data.setLable(cursor.getString(3));
					String buttonStatus = cursor.getString(cursor
							.getColumnIndex(KEY_BUTTONSTATUS));
					System.out.println("===== buttonStatus : "+buttonStatus);
					String strDateTime = cursor.getString(cursor
							.getColumnIndex(KEY_DATETIME));
					System.out.println("===== datetime : "+strDateTime);

					data.setButtonstatus(buttonStatus);
					data.setDatetime(strDateTime);
					
					list.add(data);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;

	}

	/**
	 * Counts the rows by running the full select for that pageindex and taking the cursor's count.
	 */
	public int rowcount(String pageIndex) {


		System.out.println("===== pgeIndex in rowcount : "+pageIndex);
		int rowCount = 0;

		String countQuery = "SELECT  * FROM " + TABLE_Login
				+ " WHERE " + KEY_PAGEINDEX + "=" + pageIndex;
		System.out.println("===== selectQuery in rowcount : "+countQuery);

		Cursor cursor = db.rawQuery(countQuery, null);
		rowCount = cursor.getCount();
		return rowCount;

	}

	public class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {

			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

	
		@Override
		public void onCreate(SQLiteDatabase db) {
			System.out.println("=== Systext for create Table "
					+ "CREATE TABLE IF NOT EXISTS " + TABLE_Login
					+ " ( " + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_TIME + " TEXT, " + KEY_DAYS + " TEXT, " + KEY_LABLE
					+ " TEXT, " + KEY_PAGEINDEX + " TEXT, " + KEY_BUTTONSTATUS
					+ " TEXT, " + KEY_DATETIME + " TEXT" + ")");

			// The column order here is what the positional reads in getAlarmDetailsList depend
			// on. IF NOT EXISTS keeps an existing table as it is.
			String CREATE_PROFILE_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_Login + " ( " + KEY_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_TIME
					+ " TEXT, " + KEY_DAYS + " TEXT, " + KEY_LABLE + " TEXT, "
					+ KEY_PAGEINDEX + " TEXT, " + KEY_BUTTONSTATUS + " TEXT, "
					+ KEY_DATETIME + " TEXT" + ")";
			System.out.println("create database query " + CREATE_PROFILE_TABLE);

			System.out.println("=== database on create of database");
				db.execSQL(CREATE_PROFILE_TABLE);

		}


		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
