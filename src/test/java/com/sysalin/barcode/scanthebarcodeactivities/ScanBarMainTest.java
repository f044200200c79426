/*
 * Robolectric tests of the main screen's recent and favourite tabs. They check which fragments
 * exist and the placeholder rows shown with an empty history. They also check that tapping a row
 * on either tab starts ScanResult with that row's text, id and favourite flag. Rows are stored
 * before startMain so the activity lists them.
 */
package com.sysalin.barcode.scanthebarcodeactivities;

import static com.sysalin.barcode.ichistory.StoredRows.list;
import static com.sysalin.barcode.ichistory.StoredRows.row;
import static com.sysalin.barcode.ichistory.StoredRows.startMain;
import static com.sysalin.barcode.ichistory.StoredRows.store;
import static com.sysalin.barcode.ichistory.StoredRows.text;
import static com.sysalin.barcode.ichistory.StoredRows.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.Result;
import com.sysalin.barcode.R;
import com.sysalin.barcode.ichistory.StoredRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanBarMainTest {

	@Test
	public void startShowsTheRecentAndFavouriteTabsWithThePlaceholderRow() {
		ScanBarMain activity = startMain();
		assertEquals(2, activity.getSupportActionBar().getTabCount());
		assertTrue(activity.getFragments().get(1) instanceof ScanRecent);
		// The favourites entry is expected to be empty until its tab is first selected;
		// list(activity, 2) selects it, after which the entry is a ScanFavourite and the recent
		// fragment is hidden.
		assertNull(activity.getFragments().get(2));
		assertEquals("No Record", text(row(list(activity, 1), 0), R.id.main_content));
		assertEquals(Arrays.asList("No Title"), titles(list(activity, 2)));
		assertTrue(activity.getFragments().get(2) instanceof ScanFavourite);
		assertFalse(activity.getFragments().get(1).isVisible());
		assertNull(activity.getFragments().get(0));
	}

	/** Taps row position of the list at fragment index and returns the intent it starts. */
	private static Intent tap(ScanBarMain activity, int index, int position) {
		StoredRows.tap(list(activity, index), position);
		// Null when the tap started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void tappingARowReopensItsResult() {
		store("hello", "Note", "hello", "text", 0, 2000000L);
		int id = store("tel:+1555", "Call", "+1555", "tel", 1, 3000000L);
		// With timestamps 3000000 and 2000000, row 0 is expected to be the later "Call", so the
		// recent list runs newest first.
		Intent intent = tap(startMain(), 1, 0);
		assertEquals(ScanResult.class.getName(), intent.getComponent().getClassName());
		assertEquals("tel:+1555", ((Result) intent.getSerializableExtra("rawResult")).getText());
		assertEquals(id, intent.getIntExtra("count", -1));
		assertEquals(1, intent.getIntExtra("isFavor", -1));
	}

	@Test
	public void favouritesListShowsOnlyFavouritesAndReopensThem() {
		store("hello", "Note", "hello", "text", 0, 3000000L);
		// Here the favourite is the older row, yet it is the only title listed, so the favourites
		// list filters by isfavor, not by time.
		int id = store("tel:+1555", "Call", "+1555", "tel", 1, 2000000L);
		ScanBarMain activity = startMain();
		assertEquals(Arrays.asList("Call"), titles(list(activity, 2)));
		Intent intent = tap(activity, 2, 0);
		assertEquals(id, intent.getIntExtra("count", -1));
		assertEquals(1, intent.getIntExtra("isFavor", -1));
	}
}
