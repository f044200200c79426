/*
 * Creates and versions the SQLite database that holds scan history in a single table, sharing the
 * column names as package-level constants so other classes in the package query the same schema.
 * Any change of version rebuilds the table from scratch.
 */
package com.sysalin.barcode.ichistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "barcode_scanner_withimage_ichistory.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which erases
	 * every stored row.
	 */
	private static final int DB_VERSION = 5;
	static final String TABLE_NAME = "ichistory";

	static final String ID_COL = "id";
	static final String TEXT_COL = "text";
	static final String FORMAT_COL = "format";
	static final String DISPLAY_COL = "display";
	static final String TIMESTAMP_COL = "timestamp";
	static final String DETAILS_COL = "details";
	static final String TYPE_COL = "type";
	static final String TITLE_COL = "title";
	static final String ISFAVOR_COL = "isfavor";
	static final String IMAGE_COL = "image";

	DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("onCreate", "onCreateDatabase");
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ID_COL
				+ " INTEGER PRIMARY KEY, " + TEXT_COL + " TEXT, " + FORMAT_COL
				+ " TEXT, " + DISPLAY_COL + " TEXT, " + TIMESTAMP_COL
				+ " INTEGER, " + DETAILS_COL + " TEXT," + TYPE_COL + " TEXT,"
				+ TITLE_COL + " TEXT," + ISFAVOR_COL + " INTEGER," + IMAGE_COL
				+ " BLOB" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped rather than migrated, so oldVersion and newVersion are ignored and
		// all history, favourites and images are lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);

	}

}
