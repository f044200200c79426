/*
 * Every method opens the database through DatabaseHelper, runs one query or statement, and closes
 * the cursor and database in a finally block, so calls share no open connection and can come in
 * any order. The three list builders differ only in their WHERE clause and all go through
 * buildItems, which fills two parallel lists sorted by timestamp. The other methods read, flip or
 * delete one row by id, or trim the table.
 */
package com.sysalin.barcode.ichistory;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and changes the stored scan history. A list comes as a map with "items", the HistoryItems
 * newest first, and "iditems", their row ids in the same order.
 */
public final class HistoryManager {

	/** trimHistory keeps this many of the newest rows. */
	private static final int MAX_ITEMS = 100;

	/**
	 * Order matters: buildItems reads the cursor by these positions, from 0 for the id through 7
	 * for the timestamp.
	 */
	private static final String[] COLUMNS = { DatabaseHelper.ID_COL,
			DatabaseHelper.TEXT_COL, DatabaseHelper.FORMAT_COL,
			DatabaseHelper.TITLE_COL, DatabaseHelper.DISPLAY_COL,
			DatabaseHelper.ISFAVOR_COL, DatabaseHelper.TYPE_COL,
			DatabaseHelper.TIMESTAMP_COL };

	private final DatabaseHelper helper;

	public HistoryManager(Activity activity) {
		helper = new DatabaseHelper(activity);
	}

	public HashMap<String, List> buildHistoryItems() {
		return buildItems(null, null);
	}

	public HashMap<String, List> buildFavorHistoryItems() {
		return buildItems(DatabaseHelper.ISFAVOR_COL + " != 0", null);
	}

	/** The rows whose text, display, title or details hold the given text. */
	public HashMap<String, List> buildSearchHistoryItems(String text) {
		// The text goes into the pattern as it is, so any % or _ it holds also acts as a wildcard;
		// SQLite's LIKE ignores ASCII case, so "shop" matches "Shop".
		String like = "%" + text + "%";
		return buildItems(DatabaseHelper.TEXT_COL + " LIKE ? OR "
				+ DatabaseHelper.DISPLAY_COL + " LIKE ? OR "
				+ DatabaseHelper.TITLE_COL + " LIKE ? OR "
				+ DatabaseHelper.DETAILS_COL + " LIKE ?", new String[] { like,
				like, like, like });
	}

	private HashMap<String, List> buildItems(String selection, String[] args) {
		List<HistoryItem> items = new ArrayList<HistoryItem>();
		List<Integer> iditems = new ArrayList<Integer>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Newest first; the selection args bind to the ? marks, so search text is passed as a
		// value and not spliced into the SQL.
		Cursor cursor = db.query(DatabaseHelper.TABLE_NAME, COLUMNS, selection,
				args, null, null, DatabaseHelper.TIMESTAMP_COL + " DESC");
		try {
			while (cursor.moveToNext()) {
				// The stored format string must be a BarcodeFormat name or valueOf throws; the
				// finally block still closes the cursor and database.
				Result result = new Result(cursor.getString(1), null, null,
						BarcodeFormat.valueOf(cursor.getString(2)));
				String type = cursor.getString(6);
				items.add(new HistoryItem(cursor.getInt(0), result, cursor
						.getString(3), cursor.getString(4), cursor.getInt(5),
						type == null ? "" : type, cursor.getLong(7)));
				// Added in the same step as its item, so index i of iditems is always the row id
				// of index i of items.
				iditems.add(cursor.getInt(0));
			}
		} finally {
			cursor.close();
			db.close();
		}
		HashMap<String, List> map = new HashMap<String, List>();
		map.put("items", items);
		map.put("iditems", iditems);
		return map;
	}

	/** The row's favourite flag, or 0 when there is no such row. */
	public int getIsfavorById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = queryById(db, id, DatabaseHelper.ISFAVOR_COL);
		try {
			// No row for the id gives 0, the same answer as a row that is not a favourite.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
			db.close();
		}
	}

	/** The row's stored image, or null when it has none. */
	public Bitmap getImageById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = queryById(db, id, DatabaseHelper.IMAGE_COL);
		try {
			// A missing row and a row whose image is null both give null.
			byte[] image = cursor.moveToFirst() ? cursor.getBlob(0) : null;
			return image == null ? null : BitmapFactory.decodeByteArray(image,
					0, image.length);
		} finally {
			cursor.close();
			db.close();
		}
	}

	private static Cursor queryById(SQLiteDatabase db, int id, String column) {
		return db.query(DatabaseHelper.TABLE_NAME, new String[] { column },
				DatabaseHelper.ID_COL + " = ?",
				new String[] { String.valueOf(id) }, null, null, null);
	}

	/**
	 * Writes isfavor as given; an id with no row changes nothing.
	 */
	public void updateHistoryItem(int id, int isfavor) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL("UPDATE " + DatabaseHelper.TABLE_NAME + " SET "
					+ DatabaseHelper.ISFAVOR_COL + " = ? WHERE "
					+ DatabaseHelper.ID_COL + " = ?", new Object[] { isfavor, id });
		} finally {
			db.close();
		}
	}

	public void deleteHistoryItem(int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.ID_COL + " = ?",
					new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	/** Deletes all but the MAX_ITEMS newest rows. */
	public void trimHistory() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// The subquery picks the ids of the 100 newest rows and every other row goes; with 101
			// rows only the oldest is deleted, and with 100 or fewer nothing is.
			db.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.ID_COL
					+ " NOT IN (SELECT " + DatabaseHelper.ID_COL + " FROM "
					+ DatabaseHelper.TABLE_NAME + " ORDER BY "
					+ DatabaseHelper.TIMESTAMP_COL + " DESC LIMIT ?)",
					new String[] { String.valueOf(MAX_ITEMS) });
		} finally {
			db.close();
		}
	}
}
