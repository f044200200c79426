/*
 * Shows the whole display text as one row and offers a web search for exactly that text; an empty
 * text gives no row but still a button.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/** Plain text, and every type without a handler of its own, with a button to search the web for it. */
public final class TextResultHandler extends ResultHandler {

	public TextResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "Text");
		addItem("Text", result.getDisplayResult());
		addButton("Web search", webSearch(result.getDisplayResult()));
	}
}
