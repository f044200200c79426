/*
 * Reloads the favourite rows from the database on every resume and keeps their ids in a list
 * parallel to the adapter's items; a tap stores the row's id with setCount and then hands its
 * result to ScanBarMain's handler.
 */
package com.sysalin.barcode.scanthebarcodeactivities;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.sysalin.barcode.R;
import com.sysalin.barcode.ichistory.HistoryItem;
import com.sysalin.barcode.ichistory.HistoryItemAdapter;
import com.sysalin.barcode.ichistory.HistoryManager;

import java.util.HashMap;
import java.util.List;

/**
 * Fragment listing the favourite history rows; tapping a row reopens its result the way ScanRecent
 * does.
 */
public class ScanFavourite extends SherlockFragment implements AdapterView.OnItemClickListener {

	private HistoryItemAdapter adapter;
	/**
	 * In the same order as the adapter items, so one list position indexes both.
	 */
	private List<Integer> iditems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rencent_record_layout, container, false);
		ListView listView = (ListView) view.findViewById(R.id.record_show_list);
		adapter = new HistoryItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queried again on every resume, so changes made while the tab was away show up.
		HashMap<String, List> resultMap = new HistoryManager(getActivity())
				.buildFavorHistoryItems();
		iditems = resultMap.get("iditems");
		adapter.clear();
		for (HistoryItem item : (List<HistoryItem>) resultMap.get("items")) {
			adapter.add(item);
		}
		if (adapter.isEmpty()) {
			// Placeholder with id -1 and no result; its position has no entry in iditems, which
			// onItemClick avoids by checking for the null result.
			adapter.add(new HistoryItem(-1, null, "No Title", "No Record"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HistoryItem item = adapter.getItem(position);
		if (item.getResult() != null) {
			ScanBarMain scanActivity = (ScanBarMain) getActivity();
			// Set before the message is sent, because the handler reads the count when it handles
			// the message.
			scanActivity.setCount(iditems.get(position));
			Message.obtain(scanActivity.getHandler(), R.id.decode_succeeded,
					item.getResult()).sendToTarget();
		}
	}
}
