/*
 * The state is filled only during a subclass constructor: the numbered rows map and two parallel
 * lists of button labels and intents. ScanResult reads them through the getters, and one
 * ResultButtonListener per button calls handleButtonPress with its index. The static helpers build
 * the intents that subclasses pass to addButton.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What ScanResult shows of one parsed result: a title, up to nine rows ("item1".."itemN", each with
 * a "tip", a "message" and maybe a "supplement") and up to four buttons. Each subclass adds the rows
 * and buttons of its type; a button starts its intent when pressed.
 */
public abstract class ResultHandler {

	private static final int MAX_ITEMS = 9;

	/**
	 * Package-private so subclasses such as WifiResultHandler can reach system services through
	 * it.
	 */
	final Activity activity;
	private final ParsedResult result;
	private final String title;
	private final HashMap<String, HashMap<String, String>> displayHashMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * buttonTexts and buttonIntents are always added together, so index i of one matches index i
	 * of the other.
	 */
	private final List<String> buttonTexts = new ArrayList<String>();
	private final List<Intent> buttonIntents = new ArrayList<Intent>();

	ResultHandler(Activity activity, ParsedResult result, String title) {
		this.activity = activity;
		this.result = result;
		this.title = title;
	}

	void addItem(String tip, String message) {
		addItem(tip, message, null);
	}

	/** Rows without a message, and rows past the ninth, are left out. */
	void addItem(String tip, String message, String supplement) {
		// Skipped rows take no number, so keys stay gapless: adding Name, an empty Phone, then
		// E-mail gives item1 and item2.
		int number = displayHashMap.size() + 1;
		if (TextUtils.isEmpty(message) || number > MAX_ITEMS) {
			return;
		}
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("tip", tip);
		item.put("message", message);
		if (supplement != null) {
			item.put("supplement", supplement);
		}
		displayHashMap.put("item" + number, item);
	}

	void addButton(String text, Intent intent) {
		buttonTexts.add(text);
		buttonIntents.add(intent);
	}

	public String getDisplayTitle() {
		return title;
	}

	/**
	 * The number of rows, which is also the highest key number.
	 */
	public int getDisplayItem() {
		return displayHashMap.size();
	}

	public HashMap<String, HashMap<String, String>> getDisplayHashMap() {
		return displayHashMap;
	}

	public int getButtonCount() {
		return buttonTexts.size();
	}

	public String getButtonText(int index) {
		return buttonTexts.get(index);
	}

	public void handleButtonPress(int index) {
		activity.startActivity(buttonIntents.get(index));
	}

	/**
	 * Sharing uses the same text as the display unless a subclass overrides either.
	 */
	public CharSequence getShareContents() {
		return getDisplayContents();
	}

	public CharSequence getDisplayContents() {
		return result.getDisplayResult();
	}

	/**
	 * Subclasses whose contents hold a secret, such as a Wi-Fi password, override this to return
	 * true.
	 */
	public boolean areContentsSecure() {
		return false;
	}

	static String join(String[] values) {
		// Values joined one per line; a null array gives null, so addItem skips the row.
		return values == null ? null : TextUtils.join("\n", values);
	}

	static String first(String[] values) {
		return values == null || values.length == 0 ? null : values[0];
	}

	static Intent view(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	static Intent dial(String number) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
	}

	static Intent webSearch(String query) {
		return new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query);
	}

	/**
	 * The mailto: URI carries no address; the recipients travel in EXTRA_EMAIL, and a null subject
	 * or body goes in as a null extra.
	 */
	static Intent mail(String[] tos, String subject, String body) {
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
				.putExtra(Intent.EXTRA_EMAIL, tos)
				.putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, body);
	}

	static Intent addContact(String name, String phone, String email) {
		return new Intent(ContactsContract.Intents.Insert.ACTION,
				ContactsContract.Contacts.CONTENT_URI)
				.putExtra(ContactsContract.Intents.Insert.NAME, name)
				.putExtra(ContactsContract.Intents.Insert.PHONE, phone)
				.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
	}
}
