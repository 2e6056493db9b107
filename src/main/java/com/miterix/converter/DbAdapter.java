/*
 * Stores currency exchange rates per ordered pair of three-letter codes in a local SQLite table,
 * and refreshes them from a remote JSON query. Callers construct it, call open to get a writable
 * database, use the fetch, update and create methods, then call close. update requests both
 * directions of a pair and parses each returned rate. It writes each rate through updateCurrency,
 * which changes an existing row or inserts a new one.
 */
package com.miterix.converter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbAdapter {

	private static final String DATABASE_NAME = "converter_db";
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_CURRENCY = "currency";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs when the database file is first created; both timestamps default to the current UTC
		 * time and the rate to 0.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_CURRENCY + " ("
					+ "_id\t\tinteger primary key autoincrement, "
					+ "country1\ttext not null, "
					+ "country2\ttext not null, "
					+ "rate\t\tfloat not null default 0, "
					+ "createat     timestamp NOT NULL default CURRENT_TIMESTAMP, "
					+ "lastmodified timestamp NOT NULL default CURRENT_TIMESTAMP "
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	public DbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Must run before any query or write, since mDb stays null until here; it returns this so it
	 * can be chained after the constructor.
	 */
	public DbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Only valid after open, because mDbHelper is set there.
	 */
	public void close() {
		mDbHelper.close();
	}

	public boolean createCurrency(String country1, String country2, double rate) {
		ContentValues cv = new ContentValues();
		cv.put("country1", country1);
		cv.put("country2", country2);
		cv.put("rate", rate);
		// insert returns the new row id, or -1 on failure, so any positive id counts as success;
		// with no uniqueness constraint, a pair that already has a row gets a second one.
		return this.mDb.insert(TABLE_CURRENCY, null, cv) > 0;
	}

	public Cursor fetchCurrency(String country1, String country2) {
		// strftime('%s') turns the stored lastmodified text into Unix seconds, returned as column
		// lm next to rate; the caller owns the cursor and must close it.
		String sql = "SELECT rate, strftime('%s', lastmodified) as lm FROM "
				+ TABLE_CURRENCY + " WHERE country1=?"
				+ " AND country2=? ";
		return mDb.rawQuery(sql, new String[] { String.valueOf(country1), String.valueOf(country2) });
	}

	public boolean updateCurrency(String country1, String country2, double rate) {
		// The timestamp is written in GMT in SQLite's own layout, so it matches rows filled by the
		// CURRENT_TIMESTAMP default and strftime can parse it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				
		ContentValues cv = new ContentValues();
		cv.put("rate", rate);
		cv.put("lastmodified", sdf.format(new Date()));
		if (this.mDb.update(TABLE_CURRENCY, cv, "country1=?"
				+ " AND country2=?", new String[] { String.valueOf(country1), String.valueOf(country2) }) > 0) {
			return true;
		} else {
			// No matching row was changed, so the pair is inserted instead and the insert's
			// success becomes the result.
			return this.createCurrency(country1, country2, rate);
		}
	}

	public boolean update(String country1, String country2) {
		boolean result = false;
		HttpHandler httpHandler = new HttpHandler();
		// Asks for both directions at once, so USD and EUR give pairs USDEUR and EURUSD, and
		// requests JSON output.
		String url = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%22"
				+ country1
				+ country2
				+ "%22%2C%20%22"
				+ country2
				+ country1
				+ "%22)&env=store://datatables.org/alltableswithkeys&format=json";
		httpHandler.execute(url);
		String jsonStr = null;
		try {
			// A null body, an interruption or an execution failure each return false before any
			// parsing.
			jsonStr = httpHandler.get();
			if (jsonStr == null) {
				return false;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;

		} catch (ExecutionException e) {
			e.printStackTrace();
			return false;
		}

		try {
			JSONObject jObj = new JSONObject(jsonStr);

			JSONObject jQuery = jObj.getJSONObject("query");
			JSONObject jResults = jQuery.getJSONObject("results");
			// The response must hold query.results.rate as an array; a missing key or a wrong type
			// raises JSONException, and the method then returns false.
			JSONArray jRate = jResults.getJSONArray("rate");
			for (int i = 0; i < jRate.length(); i++) {
				JSONObject jCur = jRate.getJSONObject(i);
				String id = jCur.getString("id");
				double rate = jCur.getDouble("Rate");
				// The six-letter id splits into source and target codes, so EURUSD gives EUR and
				// USD; the loop stops at the first failed write, and pairs already written stay
				// saved.
				if (!updateCurrency(id.substring(0, 3), id.substring(3, 6),
						rate)) {
					return false;
				}
			}
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
