/*
 * Robolectric tests of the result screen, each reaching it as a tapped history row does. open
 * hands a Result to ScanBarMain's handler and builds ScanResult from the intent the handler
 * started. SAMPLES drives two tests: one checks title, icon, first row and visible buttons per
 * content type, and the other clicks each visible button and records the intents. Further tests
 * cover product barcodes, the favourite heart, the share menu and the beep preference.
 */
package com.sysalin.barcode.scanthebarcodeactivities;

import static com.sysalin.barcode.ichistory.StoredRows.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sysalin.barcode.R;
import com.sysalin.barcode.ichistory.HistoryManager;
import com.sysalin.barcode.share.social.facebook.FacebookConnect;
import com.sysalin.barcode.share.social.twitter.TwitterConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

	/** Text, title, icon, first row's message, buttons, and the intent each button starts. */
	private static final Object[][] SAMPLES = {
			{ "MEBKM:TITLE:Example;URL:http\\://example.com;;", "Example", R.drawable.location_web_site,
					"http://example.com", "Open link", "VIEW http://example.com" },
			{ "tel:+15551234", "Phone number", R.drawable.device_access_ring_volume, "+15551234",
					"Dial|Add contact", "DIAL tel:+15551234|INSERT content://com.android.contacts/contacts" },
			{ "smsto:+15551234:Hi", "SMS", R.drawable.content_email, "+15551234",
					"Send SMS", "SENDTO smsto:+15551234" },
			{ "mailto:ann@example.com", "E-mail", R.drawable.content_new_email, "ann@example.com",
					"Send e-mail|Add contact", "SENDTO mailto:|INSERT content://com.android.contacts/contacts" },
			{ "BEGIN:VCARD\nFN:Ann Lee\nTEL:+15551234\nEMAIL:ann@example.com\nADR:;;1 Main St;Town;;;\nEND:VCARD",
					"Contact", R.drawable.social_chat, "Ann Lee", "Add contact|Dial|Send e-mail|Show map",
					"INSERT content://com.android.contacts/contacts|DIAL tel:+15551234|SENDTO mailto:|VIEW geo:0,0?q=1%20Main%20St%0ATown" },
			{ "BEGIN:VEVENT\nSUMMARY:Meeting\nDTSTART:20261216T100000Z\nDTEND:20261216T110000Z\nEND:VEVENT",
					"Event", R.drawable.content_event, "Meeting", "Add to calendar",
					"INSERT content://com.android.calendar/events" },
			{ "geo:48.85,2.35", "Location", R.drawable.location_place, "48.85", "Get directions|Show map",
					"VIEW google.navigation:q=48.85,2.35|VIEW geo:48.85,2.35" },
			{ "WIFI:S:Home;T:WPA;P:secret;;", "Wi-Fi", R.drawable.device_access_network_wifi, "Home",
					"Connect", "" },
			{ "hello world", "Text", R.drawable.content_paste, "hello world", "Web search", "WEB_SEARCH null" }, };

	/** Opens a result the way a tapped history row does: through ScanBarMain's handler. */
	private static ActivityController<ScanResult> open(Result result, int id) {
		ScanBarMain main = Robolectric.buildActivity(ScanBarMain.class).setup().get();
		// The id is the history row the result belongs to; -1 is passed when no row is stored, and
		// a stored id lets the heart test save its flag to that row.
		main.setCount(id);
		Message.obtain(main.getHandler(), R.id.decode_succeeded, result).sendToTarget();
		// Idling lets the queued message reach the handler before its started intent is read.
		ShadowLooper.idleMainLooper();
		// Returns the controller, not the activity, so tests can pause and resume it later.
		return Robolectric.buildActivity(ScanResult.class, shadowOf(main).getNextStartedActivity())
				.setup();
	}

	private static ScanResult open(String text) {
		return open(new Result(text, null, null, BarcodeFormat.QR_CODE), -1).get();
	}

	private static List<String> shownButtons(ScanResult activity) {
		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.result_button_view);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			// Hidden children are skipped, so the list holds the labels a user sees, in child
			// order.
			if (buttons.getChildAt(i).getVisibility() == View.VISIBLE) {
				texts.add(((TextView) buttons.getChildAt(i)).getText().toString());
			}
		}
		return texts;
	}

	private static String text(ScanResult activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void resultScreenShowsEachTypesTitleRowsIconAndButtons() {
		for (Object[] sample : SAMPLES) {
			ScanResult activity = open((String) sample[0]);
			assertEquals(sample[1], text(activity, R.id.result_title));
			ImageView icon = (ImageView) activity.findViewById(R.id.scan_type);
			// Robolectric records which resource a bitmap was decoded from, so the icon is
			// compared by resource id.
			assertEquals(sample[2], shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap())
					.getCreatedFromResId());
			assertEquals(sample[3], text(activity, R.id.first_message));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.first_item).getVisibility());
			assertEquals(Arrays.asList(((String) sample[4]).split("\\|")), shownButtons(activity));
			assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layout_adview)).getChildCount());
		}
	}

	@Test
	public void isbnAndProductResultsSkipTheDisplay() {
		for (BarcodeFormat format : new BarcodeFormat[] { BarcodeFormat.EAN_13, BarcodeFormat.UPC_A }) {
			// Each format gets a matching sample, 13 digits for EAN-13 and 12 for UPC-A; the
			// screen is expected to show no title or buttons but still share the digits unchanged.
			String text = format == BarcodeFormat.EAN_13 ? "9780201633610" : "012345678905";
			ScanResult activity = open(new Result(text, null, null, format), -1).get();
			assertEquals("", text(activity, R.id.result_title));
			assertEquals(0, shownButtons(activity).size());
			assertEquals(text, activity.resultHandler.getShareContents());
		}
	}

	@Test
	public void actionButtonsStartTheirTypesWork() {
		for (Object[] sample : SAMPLES) {
			ScanResult activity = open((String) sample[0]);
			ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.result_button_view);
			// A geo result is expected to start an activity as soon as the screen opens; taking
			// that intent here keeps it from being counted as the first button's.
			if (sample[0].toString().startsWith("geo:")) {
				assertEquals("geo:48.85,2.35", shadowOf(activity).getNextStartedActivity().getDataString());
			}
			List<String> started = new ArrayList<String>();
			// Only the first shownButtons(activity).size() children are clicked, so visible
			// buttons must come first in the container.
			for (int i = 0; i < shownButtons(activity).size(); i++) {
				buttons.getChildAt(i).performClick();
				Intent intent = shadowOf(activity).getNextStartedActivity();
				if (intent != null) {
					// For example, action android.intent.action.DIAL with data tel:+15551234 is
					// recorded as "DIAL tel:+15551234".
					started.add(intent.getAction().replace("android.intent.action.", "") + " "
							+ intent.getDataString());
				}
			}
			assertEquals(sample[5], String.join("|", started));
		}
		// The Wi-Fi sample's Connect click is expected to have added a network to the shadow
		// WifiManager, with SSID and key in double quotes as WifiConfiguration takes them.
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		assertEquals("\"Home\"", wifi.getConfiguredNetworks().get(0).SSID);
		assertEquals("\"secret\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
	}

	@Test
	public void heartFlipsItsIconAndIsSavedOnPause() {
		// The row starts with isfavor 0 and its id goes to open, so the flipped heart can be
		// written to that row; the flag is read back only after pause.
		int id = store("hello", "Note", "hello", "text", 0, 2000000L);
		ActivityController<ScanResult> controller = open(
				new Result("hello", null, null, BarcodeFormat.QR_CODE), id);
		ArrayList<View> found = new ArrayList<View>();
		controller.get().getWindow().getDecorView().findViewsWithText(found, "Favourite",
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		TextView heart = (TextView) found.get(0);
		heart.performClick();
		assertEquals(R.drawable.rating_favorite_red, shadowOf(heart.getCompoundDrawables()[0])
				.getCreatedFromResId());
		controller.pause();
		assertEquals(1, new HistoryManager(controller.get()).getIsfavorById(id));
	}

	@Test
	public void shareItemsHandOnTheShareText() {
		ScanResult activity = open("tel:+15551234");
		shadowOf(activity).clickMenuItem(R.id.allshare);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// For a phone number the share text is expected to be the bare number, as EXTRA_TEXT of
		// the intent the chooser wraps.
		assertEquals("+15551234", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.facebookshare);
		FacebookConnect facebook = Robolectric.buildActivity(FacebookConnect.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The + of the number is percent-encoded as %2B in the u parameter.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=%2B15551234",
				shadowOf(facebook).getNextStartedActivity().getDataString());
		assertTrue(facebook.isFinishing());

		shadowOf(activity).clickMenuItem(R.id.twittershare);
		TwitterConnection twitter = Robolectric.buildActivity(TwitterConnection.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("https://twitter.com/intent/tweet?text=%2B15551234",
				shadowOf(twitter).getNextStartedActivity().getDataString());

		// Built with no intent, ScanResult has nothing to share, so neither item may start an
		// activity.
		ScanResult empty = Robolectric.buildActivity(ScanResult.class).setup().get();
		shadowOf(empty).clickMenuItem(R.id.facebookshare);
		shadowOf(empty).clickMenuItem(R.id.twittershare);
		assertNull(shadowOf(empty).getNextStartedActivity());
	}

	@Test
	public void resumeRereadsTheBeepPreference() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("preferences_play_beep", false).commit();
		ActivityController<ScanResult> controller = open(
				new Result("hello", null, null, BarcodeFormat.QR_CODE), -1);
		assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, controller.get().getVolumeControlStream());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("preferences_play_beep", true).commit();
		// With the beep off the volume keys stay on the default stream; after it is turned on,
		// pause and resume must switch them to the music stream, so the preference is read again
		// on resume.
		controller.pause().resume();
		assertEquals(AudioManager.STREAM_MUSIC, controller.get().getVolumeControlStream());
	}
}
