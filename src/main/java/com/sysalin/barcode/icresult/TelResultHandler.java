/*
 * Shows the number and offers to open the dialer with it filled in, or to start a new contact
 * holding only that number.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;

import com.google.zxing.client.result.TelParsedResult;

/** A phone number, with buttons to dial it and to save it as a contact. */
public final class TelResultHandler extends ResultHandler {

	public TelResultHandler(Activity activity, TelParsedResult result) {
		super(activity, result, "Phone number");
		addItem("Number", result.getNumber());
		addButton("Dial", dial(result.getNumber()));
		addButton("Add contact", addContact(null, result.getNumber(), null));
	}
}
