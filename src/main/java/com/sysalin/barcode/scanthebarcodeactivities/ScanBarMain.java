/*
 * Hosts the history tabs and shares three things with its fragments and handler: the fragment
 * list, the handler that opens results, and count, the row id a fragment sets just before sending
 * a decode message. The tab listeners add each fragment the first time its tab is selected and
 * afterwards only attach or detach it, so a fragment keeps its instance across tab switches.
 */
package com.sysalin.barcode.scanthebarcodeactivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sysalin.barcode.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen: action-bar tabs for the recent and the favourite history. getFragments() holds
 * the tab fragments at 1 (ScanRecent) and 2 (ScanFavourite); an entry stays null until its tab has
 * added the fragment, and 0, the scan tab's place, stays empty.
 */
public class ScanBarMain extends SherlockFragmentActivity {

	/**
	 * Three null slots up front, so set(index) works for indexes 1 and 2 without growing the list.
	 */
	private final List<Fragment> fragments = new ArrayList<Fragment>(
			Arrays.asList((Fragment) null, null, null));
	private ScanBarMainHandler handler;
	/** History row id of the result being opened. */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ScanBarMainHandler(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("Recent")
				.setTabListener(new FragmentTabListener(1, ScanRecent.class)));
		actionBar.addTab(actionBar.newTab().setText("Favourite")
				.setTabListener(new FragmentTabListener(2, ScanFavourite.class)));
	}

	/** Search (id 0) and back are handled by ScanRecent.onOptionsItemSelected. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The collapse flag lets the search view fold back into its menu item when closed.
		menu.add(0, 0, 0, "Search").setActionView(R.layout.search_view)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add(0, R.id.back, 1, "Back").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	public List<Fragment> getFragments() {
		return fragments;
	}

	public ScanBarMainHandler getHandler() {
		return handler;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** Adds its fragment the first time its tab is selected, and then attaches and detaches it. */
	private final class FragmentTabListener implements ActionBar.TabListener {

		private final int index;
		private final Class<? extends Fragment> type;

		FragmentTabListener(int index, Class<? extends Fragment> type) {
			this.index = index;
			this.type = type;
		}

		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// The index picks the slot, so each listener only touches its own fragment.
			Fragment fragment = fragments.get(index);
			if (fragment == null) {
				// Built from the class name, which needs a public no-argument constructor on the
				// fragment class.
				fragment = Fragment.instantiate(ScanBarMain.this, type.getName());
				fragments.set(index, fragment);
				// Added into the activity's content view, not into a layout of its own.
				ft.add(android.R.id.content, fragment);
			} else {
				ft.attach(fragment);
			}
		}

		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// The slot was filled when this tab was selected; detaching keeps the instance for the
			// next attach.
			ft.detach(fragments.get(index));
		}

		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	}
}
