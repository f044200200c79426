/*
 * Shows the link with its title as the row's supplement, left out when there is no title, and
 * opens the link in whatever app handles it.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;

import com.google.zxing.client.result.URIParsedResult;

/** A link, with its title as the screen's title where it has one, and a button to open it. */
public final class URIResultHandler extends ResultHandler {

	public URIResultHandler(Activity activity, URIParsedResult result) {
		super(activity, result, "URL");
		addItem("URL", result.getURI(), result.getTitle());
		addButton("Open link", view(result.getURI()));
	}
}
