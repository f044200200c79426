/*
 * Prints the main screen as text twice, first with no history and then after storing two rows, one
 * a favourite stamped now and one stamped a day earlier. Each tab is printed as its name in
 * brackets, followed by one "title | content | timestamp" line per row.
 */
package com.sysalin.barcode.ichistory;

import android.view.View;
import android.widget.ListView;

import com.sysalin.barcode.R;
import com.sysalin.barcode.scanthebarcodeactivities.ScanBarMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (see the README): launches ScanBarMain and prints its tabs and the rows of
 * each list, first with no history stored, then with a few stored rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {

	@Test
	public void showMainScreen() {
		print(StoredRows.startMain());
		long now = System.currentTimeMillis();
		StoredRows.store("http://example.com", "Example", "http://example.com", "uri", 1, now);
		// 86400000 ms is one day, and isfavor 0 leaves only the first row marked as a favourite.
		StoredRows.store("tel:+15551234", "Call", "+15551234", "tel", 0, now - 86400000L);
		print(StoredRows.startMain());
	}

	private static void print(ScanBarMain activity) {
		for (int index = 1; index <= 2; index++) {
			ListView list = StoredRows.list(activity, index);
			System.out.println("[" + activity.getSupportActionBar().getSelectedTab().getText() + "]");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = StoredRows.row(list, i);
				System.out.println("  " + StoredRows.text(row, R.id.main_tiltle) + " | "
						+ StoredRows.text(row, R.id.main_content) + " | "
						+ StoredRows.text(row, R.id.timestamp));
			}
		}
	}
}
