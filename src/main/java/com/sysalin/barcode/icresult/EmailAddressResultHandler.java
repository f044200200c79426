/*
 * Shows an e-mail to compose and offers to send it to all To addresses or to save the first of
 * them as a contact; Cc addresses are shown but not put in the intent.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;

import com.google.zxing.client.result.EmailAddressParsedResult;

/** An e-mail to write: its addresses, subject and body, and buttons to send it or save the address. */
public final class EmailAddressResultHandler extends ResultHandler {

	public EmailAddressResultHandler(Activity activity, EmailAddressParsedResult result) {
		super(activity, result, "E-mail");
		addItem("To", join(result.getTos()));
		addItem("Cc", join(result.getCCs()));
		addItem("Subject", result.getSubject());
		addItem("Body", result.getBody());
		addButton("Send e-mail", mail(result.getTos(), result.getSubject(), result.getBody()));
		addButton("Add contact", addContact(null, null, first(result.getTos())));
	}
}
