/*
 * Carries a product-code result under the title Product; its display and share text are the parsed
 * result's display text.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/** A product code. ScanResult shows no rows or buttons for it: only sharing uses it. */
public final class ProductResultHandler extends ResultHandler {

	public ProductResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "Product");
	}
}
