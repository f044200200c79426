/*
 * Drives the history screens end to end under Robolectric: each test stores rows through
 * StoredRows, starts ScanBarMain, opens a tab's list and checks what the rows show or what the
 * database holds. ShadowLooper.idleMainLooper runs the work posted by clicks, so lists have
 * refreshed before the asserts.
 */
package com.sysalin.barcode.ichistory;

import static com.sysalin.barcode.ichistory.StoredRows.list;
import static com.sysalin.barcode.ichistory.StoredRows.row;
import static com.sysalin.barcode.ichistory.StoredRows.startMain;
import static com.sysalin.barcode.ichistory.StoredRows.store;
import static com.sysalin.barcode.ichistory.StoredRows.text;
import static com.sysalin.barcode.ichistory.StoredRows.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalin.barcode.R;
import com.sysalin.barcode.scanthebarcodeactivities.ScanBarMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Taken once at class load, so all rows in a test share one reference time.
	 */
	private static final long NOW = System.currentTimeMillis();
	/**
	 * Milliseconds per day, 24 × 60 × 60 × 1000.
	 */
	private static final long DAY = 86400000L;

	/**
	 * Returns the resource id the image view's bitmap was created from, so icons compare by
	 * resource rather than by pixels.
	 */
	private static int iconOf(View row, int id) {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable())
				.getBitmap();
		return shadowOf(bitmap).getCreatedFromResId();
	}

	private static void longPressAndChoose(ListView list, int row, int choice) {
		list.showContextMenuForChild(list.getChildAt(row));
		// Clicks entry choice of the latest dialog, the context menu, then idles the looper so the
		// work posted by that choice runs before asserting.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(choice);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void recentListShowsRowsNewestFirstWithIconTitleContentAndTime() {
		// The timestamps give the order Link (now), Call (one day ago), Old (30 days), Untyped (40
		// days), newest first as buildItems sorts.
		store("hello", "Old", "hello", "text", 0, NOW - 30 * DAY);
		store("tel:+1555", "Call", "+1555", "tel", 0, NOW - DAY);
		store("http://a.example", "Link", "http://a.example", "uri", 0, NOW);
		// A null type is read back as an empty string, which gets the help icon.
		store("plain", "Untyped", "plain", null, 0, NOW - 40 * DAY);
		ListView list = list(startMain(), 1);

		assertEquals(Arrays.asList("Link", "Call", "Old", "Untyped"), titles(list));
		View today = list.getChildAt(0);
		assertEquals("http://a.example", text(today, R.id.main_content));
		assertEquals(R.drawable.location_web_site, iconOf(today, R.id.img_type));
		assertEquals(R.drawable.rating_favorite_black, iconOf(today, R.id.img_favor1));
		assertTrue(text(list.getChildAt(1), R.id.timestamp).startsWith("Yesterday "));
		assertEquals(R.drawable.device_access_ring_volume, iconOf(list.getChildAt(1), R.id.img_type));
		assertEquals(R.drawable.content_paste, iconOf(list.getChildAt(2), R.id.img_type));
		assertEquals(R.drawable.action_help, iconOf(row(list, 3), R.id.img_type));
	}

	@Test
	public void searchListsOnlyMatchingRowsAndBackRestoresAll() {
		store("http://a.example", "Shop", "a.example", "uri", 0, NOW);
		store("hello", "Note", "hello", "text", 0, NOW - 1000);
		ScanBarMain activity = startMain();
		ArrayList<View> search = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(search, "Search",
				View.FIND_VIEWS_WITH_TEXT);
		// Opens the search action view from the menu item titled Search.
		search.get(0).performClick();
		ShadowLooper.idleMainLooper();
		((TextView) activity.findViewById(R.id.edit_search)).setText(" shop ");
		// The query was typed in lower case with spaces around it, yet only the Shop row must
		// remain after the search button.
		activity.findViewById(R.id.btn_search).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Shop"), titles(list(activity, 1)));

		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
				new RoboMenuItem(R.id.back).setTitle("Back"));
		assertEquals(Arrays.asList("Shop", "Note"), titles(list(activity, 1)));
	}

	@Test
	public void deleteThisRecordRemovesTheRowFromBothLists() {
		// Both rows are favourites, so they appear in both tabs.
		store("a", "Kept", "a", "text", 1, NOW);
		store("b", "Gone", "b", "text", 1, NOW - 1000);
		ScanBarMain activity = startMain();
		// Opens the favourite tab first so its fragment exists and has to reflect the deletion
		// too.
		list(activity, 2);
		ListView recent = list(activity, 1);

		// Long-presses the second row, Gone, and picks the first menu entry.
		longPressAndChoose(recent, 1, 0);

		assertEquals(Arrays.asList("Kept"), titles(recent));
		assertEquals(Arrays.asList("Kept"), titles(list(activity, 2)));
	}

	@Test
	public void deleteMoreDeletesOnlyTheMarkedRows() {
		int first = store("a", "A", "a", "text", 0, NOW);
		int second = store("b", "B", "b", "text", 0, NOW - 1000);
		int third = store("c", "C", "c", "text", 0, NOW - 2000);
		ScanBarMain main = startMain();
		// Menu entry 1 on any row opens ScanDeleteHistory instead of deleting at once.
		longPressAndChoose(list(main, 1), 0, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ScanDeleteHistory.class.getName(), intent.getComponent().getClassName());

		ScanDeleteHistory delete = Robolectric.buildActivity(ScanDeleteHistory.class, intent)
				.setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) delete.findViewById(R.id.record_show_list);
		// Navigation item 1 marks all three rows and item 2 clears every mark, as the select
		// counts show.
		delete.getSupportActionBar().setSelectedNavigationItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(3, delete.getSelectCount());
		delete.getSupportActionBar().setSelectedNavigationItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals(0, delete.getSelectCount());
		// Marks row 0, then marks and unmarks row 2, leaving only the newest row, A, marked.
		StoredRows.tap(list, 0);
		StoredRows.tap(list, 2);
		StoredRows.tap(list, 2);
		shadowOf(delete).clickMenuItem(R.id.delete);

		// iditems come newest first, so B and C remain in that order.
		List<Integer> left = new HistoryManager(delete).buildHistoryItems().get("iditems");
		assertEquals(Arrays.asList(second, third), left);
		shadowOf(delete).clickMenuItem(android.R.id.home);
		assertTrue(delete.isFinishing());
	}

	@Test
	public void starMovesARowIntoAndOutOfTheFavourites() {
		int id = store("a", "A", "a", "text", 0, NOW);
		ScanBarMain activity = startMain();
		list(activity, 2);
		ListView recent = list(activity, 1);

		recent.getChildAt(0).findViewById(R.id.img_favor1).performClick();
		ShadowLooper.idleMainLooper();
		// The star click writes flag 1 straight to the database.
		assertEquals(1, new HistoryManager(activity).getIsfavorById(id));
		assertEquals(R.drawable.rating_favorite_red, iconOf(recent.getChildAt(0), R.id.img_favor1));
		ListView favourites = list(activity, 2);
		assertEquals(Arrays.asList("A"), titles(favourites));

		favourites.getChildAt(0).findViewById(R.id.img_favor1).performClick();
		ShadowLooper.idleMainLooper();
		// Unstarring from the favourites empties that list, so it shows the placeholder row titled
		// No Title.
		assertEquals(Arrays.asList("No Title"), titles(favourites));
	}

	@Test
	public void trimHistoryKeepsTheNewestHundredRows() {
		for (int i = 0; i < 101; i++) {
			// Row i is i seconds older than NOW, so T0 is the newest and T100 the oldest.
			store("t" + i, "T" + i, "t" + i, "text", 0, NOW - i * 1000L);
		}
		List<HistoryItem> items = new HistoryManager(startMain()).buildHistoryItems().get("items");
		assertEquals(100, items.size());
		// 100 rows with T99 last means exactly the oldest row, T100, was removed.
		assertEquals("T99", items.get(99).getTitle());
	}

	@Test
	public void upgradeRecreatesTheTable() {
		// Writes a database file by hand, version 4, with a two-column ichistory table and one
		// row, before DatabaseHelper opens it.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment
				.getApplication().getDatabasePath("barcode_scanner_withimage_ichistory.db"), null);
		old.execSQL("CREATE TABLE ichistory (id INTEGER PRIMARY KEY, text TEXT)");
		old.execSQL("INSERT INTO ichistory (text) VALUES ('old')");
		old.setVersion(4);
		old.close();
		store("new", "New", "new", "text", 0, NOW);
		// Only the new row shows, so the old row did not survive opening through DatabaseHelper.
		assertEquals(Arrays.asList("New"), titles(list(startMain(), 1)));
	}

	@Test
	public void productRowsShowTheirStoredImage() {
		int withImage = store("012345678905", "With", "p", "product", 0, NOW);
		store("9780201633610", "Without", "b", "isbn", 0, NOW - 1000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4 × 3 PNG written into the image column of the first row only.
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL("UPDATE ichistory SET image = ? WHERE id = ?", new Object[] { png.toByteArray(), withImage });
		db.close();
		ListView list = list(startMain(), 1);

		Bitmap shown = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.img_type))
				.getDrawable()).getBitmap();
		// A width of 4 shows the row displays its stored image, not a type icon.
		assertEquals(4, shown.getWidth());
		// The ISBN row has no image, so it falls back to its type icon.
		assertEquals(R.drawable.collections_view_as_list, iconOf(list.getChildAt(1), R.id.img_type));
	}
}
