/*
 * Shows the scan history as a list fragment inside ScanBarMain and rebuilds it from HistoryManager
 * each time onResume runs, either the full history or the matches for searchText. onAttach creates
 * the HistoryManager, so it must run before onResume queries it. After each rebuild, iditems holds
 * the stored id for each list position. A long press can delete one entry or open
 * ScanDeleteHistory, and a tap sends the stored result to the ScanBarMain handler.
 */
package com.sysalin.barcode.scanthebarcodeactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.sysalin.barcode.R;
import com.sysalin.barcode.ichistory.HistoryItem;
import com.sysalin.barcode.ichistory.HistoryItemAdapter;
import com.sysalin.barcode.ichistory.HistoryManager;
import com.sysalin.barcode.ichistory.ScanDeleteHistory;

import java.util.HashMap;
import java.util.List;

public class ScanRecent extends SherlockFragment implements AdapterView.OnItemClickListener {

	private ListView recentlistview;
	private Activity scanActivity;
	private HistoryItemAdapter adapter;
	private HistoryManager historyManager;

	// Save the idList of item
	private List<Integer> iditems;
	/**
	 * Picks which query onResume runs; set by the search button and cleared by the back item and
	 * onPause.
	 */
	private boolean isSearch = false;
	public String searchText = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rencent_record_layout, container, false);

		recentlistview = (ListView) view.findViewById(R.id.record_show_list);
		adapter = new HistoryItemAdapter(ScanRecent.this);
		recentlistview.setAdapter(adapter);
		registerForContextMenu(recentlistview);
		recentlistview.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without this flag the fragment does not receive the Search and back menu callbacks
		// below.
		this.setHasOptionsMenu(true);
		
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The search item is recognised by both its title "Search" and the id 0, not by a resource
		// id.
		if(item.getTitle().equals("Search") && item.getItemId()==0){
			item.expandActionView();
			final AutoCompleteTextView textView;
			 ImageButton searchbtn;
			Log.i("search", "search");
	   	 	View layout = item.getActionView();
   	 		textView = (AutoCompleteTextView) layout.findViewById(R.id.edit_search);
   	 		searchbtn = (ImageButton) layout.findViewById(R.id.btn_search);
   	 		
   	 		
	   	 	// onResume is called directly to rebuild the list with the new filter; the lifecycle
	   	 	// is not restarted.
	   	 	searchbtn.setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View v) {
					searchText = textView.getText().toString().trim();
					isSearch = true;
					onResume();
				}
			});
			
		}else if(item.getItemId()==R.id.back){
			isSearch = false;
			onResume();
		}
		// Reports every menu item as handled, even ones neither branch matched.
		return handled;
	}
	
	@Override
	public SherlockFragmentActivity getSherlockActivity() {
		
		return super.getSherlockActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		
	
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not ScanBarMain.
		scanActivity = (ScanBarMain)activity;
		historyManager = new HistoryManager(scanActivity);
		historyManager.trimHistory();
		
	}

	@Override
	public void onDetach() {
		

		super.onDetach();
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Get the index of the selected item
		int indexofItemInList = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// The item id is the row position, so onContextItemSelected reads the position back from
		// getItemId; any id below 500 means delete one row.
		menu.add(0, indexofItemInList, indexofItemInList,
				R.string.history_clear_one_history_text);

		menu.add(0, 500, indexofItemInList,
				R.string.history_clear_more_history_text);

	}

	@Override
	public void onResume() {
		

		long timestart = System.currentTimeMillis();
		super.onResume();
		
		HashMap<String, List> resultMap;
		
		Log.i("isSearch", String.valueOf(isSearch));
		
		if(isSearch){
			resultMap = historyManager.buildSearchHistoryItems(searchText);
		}else{
			resultMap = historyManager.buildHistoryItems();
		}
		
		// get the result by hashMap

		List<HistoryItem> items = resultMap.get("items");
		// The map holds the rows under "items" and their stored ids, in the same order, under
		// "iditems".
		iditems = resultMap.get("iditems");

		adapter.clear();

		for (HistoryItem item : items) {
			adapter.add(item);
		}

		recentlistview.setClickable(true);

		// A single row with id -1 is the placeholder, so taps are turned off.
		if (adapter.getCount() == 1) {

			HistoryItem item = adapter.getItem(0);
			if (item.getId() == -1) {
				recentlistview.setClickable(false);
			}
		}

		if (adapter.isEmpty()) {
			// The placeholder is added after iditems was filled, so iditems stays empty and the
			// delete guard below shows a toast.
			adapter.add(new HistoryItem(-1, null, "No Title", "No Record"));
			recentlistview.setClickable(false);
		}

		
		adapter.notifyDataSetChanged();
		Log.i("adaptersize", "" + adapter.getCount());
		
		long timeend = System.currentTimeMillis();
		Log.i("time", "" + (timeend - timestart));
	   
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen drops search mode, so the next onResume shows the full history.
		isSearch = false;
	}

	public void setFragmentOnResume() {
		onResume();
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {

		boolean useIt = false;

		// If the history is exist,we can delete the one or more items
		if (iditems == null || iditems.size() == 0) {
			Toast.makeText(getActivity(), "No record item can be deleted",
					Toast.LENGTH_SHORT).show();
			return useIt;
		}
	

		if (item.getItemId() < 500) {

			int position = item.getItemId();

			if (iditems != null && iditems.size() != 0) {
				// The menu item id is the row position, which indexes the parallel id list.
				historyManager.deleteHistoryItem(iditems.get(position));
			}

			/**
			 * The delete operation of just collected is the separate judgement
			 */

			if (((ScanBarMain) getActivity()).getFragments().get(2) != null  && item.getItemId()!= 0) {
				((ScanBarMain) getActivity()).getFragments().get(2).onResume();
			}
			
			// Rebuilds this list so the deleted row disappears.
			onResume();

		} else if (item.getItemId() == 500) {

			Intent intent = new Intent(scanActivity, ScanDeleteHistory.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

		}
		useIt = true;

		return useIt;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Log.i("clicked", String.valueOf(position));

		// Only rows with a result are sent; the row's stored id is passed to setCount before the
		// decode_succeeded message is sent.
		if (adapter.getItem(position).getResult() != null) {
			((ScanBarMain) scanActivity).setCount(iditems.get(position));

			Log.i("clicked", String.valueOf(iditems.get(position)));
			// Create the Message
			Message message = Message.obtain(((ScanBarMain)scanActivity).getHandler(),
					R.id.decode_succeeded,
					adapter.getItem(position).getResult());
			((ScanBarMain)scanActivity).getHandler().sendMessage(message);

		}

	}
}
