/*
 * Shows the whole scan history as a multi-select list and deletes the chosen rows. onResume
 * reloads items and their database ids from HistoryManager and rebuilds a position-to-selected map
 * that the adapter reads when colouring rows. Row taps toggle single entries, and the action-bar
 * dropdown selects or clears all of them. The delete menu item removes the selected ids, then
 * calls onResume again to reload.
 */
package com.sysalin.barcode.ichistory;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sysalin.barcode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanDeleteHistory extends SherlockActivity implements
		android.widget.AdapterView.OnItemClickListener,
		com.actionbarsherlock.app.ActionBar.TabListener {

	/**
	 * DeleteAll pairs position i of the selection map with iditems.get(i), so both lists must come
	 * from the same buildHistoryItems call.
	 */
	List<HistoryItem> items;
	private HistoryManager historyManager;

	private HistoryItemAdapter adapter;

	private HashMap<Integer, Boolean> selectHashMap;

	private List<Integer> iditems;

	private ActionBar.Tab tab1;
	private ActionBar.Tab tab2;

	private ListView listView;
	private ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rencent_record_layout);

		addActionBar();
		listView = (ListView) findViewById(R.id.record_show_list);
		listView.setOnItemClickListener(this);
		historyManager = new HistoryManager(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh map and adapter on each resume discard any earlier selection.
		selectHashMap = new HashMap<Integer, Boolean>();
		adapter = new HistoryItemAdapter(ScanDeleteHistory.this,
				selectHashMap);
		HashMap<String, List> tmp = historyManager.buildHistoryItems();
		items = tmp.get("items");
		iditems = tmp.get("iditems");
		adapter.clear();
		// flag starts at -1 so the first item is stored under position 0, matching adapter
		// positions.
		int flag = -1;
		for (HistoryItem item : items) {
			adapter.add(item);
			flag++;
			selectHashMap.put(flag, false);
		}

		// With no history a placeholder with id -1 is shown and no selection entry is added for
		// it; onItemClick ignores taps because items is empty.
		if (adapter.isEmpty()) {
			adapter.add(new HistoryItem(-1, null, "\u6ca1\u6709\u6807\u9898", "\u6ca1\u6709\u8bb0\u5f55"));
		}

		listView.setAdapter(adapter);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.history_deletemenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.delete:
			DeleteAll();

			break;
		case R.id.cancel:
			CancelAll();
			break;
		default:
			break;
		}
		return true;
	}

	public void DeleteAll() {
		List<Integer> tmp = new ArrayList<Integer>();

		// Ids are collected first and deleted afterwards; map keys 0 to size-1 are list positions.
		for (int i = 0; i < selectHashMap.size(); i++) {
			if (selectHashMap.get(i)) {
				tmp.add(iditems.get(i));
			}
		}
		for (int i = 0; i < tmp.size(); i++) {
			historyManager.deleteHistoryItem(tmp.get(i));
		}

		// Calling onResume directly reloads the list and clears every selection.
		onResume();
	}

	public int getSelectCount() {
		int count = 0;
		for (int i = 0; i < selectHashMap.size(); i++) {
			if (selectHashMap.get(i))
				count++;
		}
		return count;
	}

	public void CancelAll() {
		for (int i = 0; i < selectHashMap.size(); i++) {
			selectHashMap.put(i, false);
			adapter.notifyDataSetChanged();
		}

	}

	public void SelectAll() {
		for (int i = 0; i < selectHashMap.size(); i++) {
			selectHashMap.put(i, true);
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void addActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		SpinnerAdapter mSpinnerAdapter = ArrayAdapter.createFromResource(this,
				R.array.history_dropdown_item,
				android.R.layout.simple_list_item_1);
		actionBar.setListNavigationCallbacks(mSpinnerAdapter,
				new ActionBar.OnNavigationListener() {
					@Override
					public boolean onNavigationItemSelected(int itemPosition,
							long itemId) {
						// Position 1 selects all and returns true; any other position clears the
						// selection and returns false.
						boolean flag = true;
						if (itemPosition == 1)
							SelectAll();
						else {
							CancelAll();
							flag = false;
						}

						return flag;
					}
				});

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher1);
		actionBar.setHomeButtonEnabled(true);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (items.size() != 0) {
			selectHashMap
					.put(position, !selectHashMap.get(position));
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Mirrors the dropdown: tab1 selects all, tab2 clears, and any other tab is ignored.
		if (tab == tab1) {
			SelectAll();

		} else if (tab == tab2) {
			CancelAll();
		} else
			return;
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

}
