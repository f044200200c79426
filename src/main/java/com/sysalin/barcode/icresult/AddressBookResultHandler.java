/*
 * Turns a parsed contact card into rows and buttons; list fields show every value, one per line,
 * while the intents use only the first name, phone, e-mail and address.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.zxing.client.result.AddressBookParsedResult;

/** A contact card: its fields, and buttons to save it, dial it, write to it and map it. */
public final class AddressBookResultHandler extends ResultHandler {

	public AddressBookResultHandler(Activity activity, AddressBookParsedResult result) {
		super(activity, result, "Contact");
		addItem("Name", join(result.getNames()));
		addItem("Phone", join(result.getPhoneNumbers()));
		addItem("E-mail", join(result.getEmails()));
		addItem("Address", join(result.getAddresses()));
		addItem("Company", result.getOrg());
		addItem("Job title", result.getTitle());
		addItem("Website", join(result.getURLs()));
		addItem("Birthday", result.getBirthday());
		addItem("Note", result.getNote());
		String address = first(result.getAddresses());
		// Always offered; fields the card lacks go in as null extras.
		addButton("Add contact", addContact(first(result.getNames()),
				first(result.getPhoneNumbers()), first(result.getEmails()))
				.putExtra(ContactsContract.Intents.Insert.POSTAL, address)
				.putExtra(ContactsContract.Intents.Insert.COMPANY, result.getOrg())
				.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, result.getTitle())
				.putExtra(ContactsContract.Intents.Insert.NOTES, result.getNote()));
		// Dial and e-mail appear only when the card has those lists, the map only when it has an
		// address.
		if (result.getPhoneNumbers() != null) {
			addButton("Dial", dial(first(result.getPhoneNumbers())));
		}
		if (result.getEmails() != null) {
			addButton("Send e-mail", mail(result.getEmails(), null, null));
		}
		if (address != null) {
			// A geo URI at 0,0 with the encoded address as its search query.
			addButton("Show map", view("geo:0,0?q=" + Uri.encode(address)));
		}
	}
}
