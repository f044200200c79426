/*
 * Each decode message becomes one ScanResult start; the row id is read from ScanBarMain when the
 * message is handled, so a sender must call setCount before sending.
 */
package com.sysalin.barcode.scanthebarcodeactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.sysalin.barcode.R;
import com.sysalin.barcode.ichistory.HistoryManager;

/**
 * Takes the decoded results sent to the main screen and opens ScanResult for them, with the history
 * row id given to ScanBarMain.setCount and that row's stored favourite state.
 */
public final class ScanBarMainHandler extends Handler {

	private final Activity activity;

	public ScanBarMainHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode_succeeded) {
			// The cast ties this handler to a ScanBarMain activity.
			int count = ((ScanBarMain) activity).getCount();
			Intent intent = new Intent(activity, ScanResult.class);
			intent.putExtra("rawResult", (Result) message.obj);
			intent.putExtra("count", count);
			// Read from the database on each open, so a star toggled since the list loaded is
			// reflected; a missing row gives 0.
			intent.putExtra("isFavor",
					new HistoryManager(activity).getIsfavorById(count));
			activity.startActivity(intent);
		}
	}
}
