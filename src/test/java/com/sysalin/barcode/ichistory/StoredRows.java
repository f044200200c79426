/*
 * Test helpers that write history rows straight into DatabaseHelper's table and drive the main
 * screen under Robolectric. Rows must be stored before startMain for the new activity to list
 * them. list selects a tab and idles the main looper before it reads that fragment's ListView, and
 * tap, row and titles then work on that list.
 */
package com.sysalin.barcode.ichistory;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.sysalin.barcode.R;
import com.sysalin.barcode.scanthebarcodeactivities.ScanBarMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Stores history rows the way a scan would, and reads the main screen, for the tests and the start example. */
public final class StoredRows {

	private StoredRows() {
	}

	/** Stores one QR_CODE row and returns its id. */
	public static int store(String text, String title, String display, String type,
			int isfavor, long timestamp) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.TEXT_COL, text);
		values.put(DatabaseHelper.FORMAT_COL, "QR_CODE");
		values.put(DatabaseHelper.TITLE_COL, title);
		values.put(DatabaseHelper.DISPLAY_COL, display);
		values.put(DatabaseHelper.TYPE_COL, type);
		values.put(DatabaseHelper.ISFAVOR_COL, isfavor);
		values.put(DatabaseHelper.TIMESTAMP_COL, timestamp);
		// Each call opens and closes its own connection, so none stays open between tests.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication())
				.getWritableDatabase();
		try {
			// insert gives the new row id as a long, or -1 on failure; tests compare the id with
			// int extras, hence the cast.
			return (int) db.insert(DatabaseHelper.TABLE_NAME, null, values);
		} finally {
			db.close();
		}
	}

	public static ScanBarMain startMain() {
		ScanBarMain activity = Robolectric.buildActivity(ScanBarMain.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Selects the tab of getFragments() entry index and returns its list. */
	public static ListView list(ScanBarMain activity, int index) {
		ActionBar actionBar = activity.getSupportActionBar();
		// Tab positions count from 0 while fragment entries count from 1, so entry 1 is tab 0.
		actionBar.selectTab(actionBar.getTabAt(index - 1));
		ShadowLooper.idleMainLooper();
		return (ListView) activity.getFragments().get(index).getView()
				.findViewById(R.id.record_show_list);
	}

	/** Taps the row at position with a finger's down and up. */
	public static void tap(ListView list, int position) {
		View row = list.getChildAt(position);
		// Aims at x 10 and the row's vertical middle; getChildAt counts only rows laid out on
		// screen, so position must be a visible one.
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, y, 0));
		// Idling a second past now also runs work that the tap posts with a delay, before the
		// caller checks what it started.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Row i as the list's adapter draws it. */
	public static View row(ListView list, int i) {
		// With no convertView the adapter builds a fresh row, so rows that are off screen can be
		// read too.
		return list.getAdapter().getView(i, null, list);
	}

	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(text(row(list, i), R.id.main_tiltle));
		}
		return titles;
	}
}
