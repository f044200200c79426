/*
 * Shows the recipients, subject and body, and offers one SMS compose intent addressed to the first
 * number with the body prefilled; further numbers are shown but not addressed.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.SMSParsedResult;

/** A text message to send: its numbers, subject and message, and a button to write it. */
public final class SMSResultHandler extends ResultHandler {

	public SMSResultHandler(Activity activity, SMSParsedResult result) {
		super(activity, result, "SMS");
		addItem("To", join(result.getNumbers()));
		addItem("Subject", result.getSubject());
		addItem("Message", result.getBody());
		addButton("Send SMS", new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ first(result.getNumbers()))).putExtra("sms_body", result.getBody()));
	}
}
