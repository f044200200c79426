/*
 * Carries an ISBN result under the title ISBN, so its display and share text are the parsed
 * result's display text unchanged.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/** A book's ISBN. ScanResult shows no rows or buttons for it: only sharing uses it. */
public final class ISBNResultHandler extends ResultHandler {

	public ISBNResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "ISBN");
	}
}
