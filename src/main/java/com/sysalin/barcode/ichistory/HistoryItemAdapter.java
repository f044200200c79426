/*
 * Binds HistoryItem lists to ListView rows, choosing a type icon, a favourite star, a localized
 * time label and an alternating or selection-based background for each row. It is built either for
 * a fragment or for an activity with a selection map, and whichever host was given becomes
 * allActivity when a row is inflated. Tapping the star writes the flipped flag through
 * HistoryManager, then calls onResume on the host's fragments at indices 1 and 2 so both lists
 * reload. The static helpers for icons, favourite updates and time formatting work without an
 * adapter instance.
 */
package com.sysalin.barcode.ichistory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalin.barcode.R;
import com.sysalin.barcode.scanthebarcodeactivities.ScanBarMain;
import com.sysalin.barcode.scanthebarcodeactivities.ScanFavourite;
import com.sysalin.barcode.scanthebarcodeactivities.ScanRecent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class HistoryItemAdapter extends ArrayAdapter<HistoryItem> {
	private Fragment fragment;
	private Activity activity;
	private Activity allActivity;
	/**
	 * Maps list position to whether that row is selected; null or empty leaves rows in their
	 * alternating colours.
	 */
	private HashMap<Integer, Boolean> hashMap;

	public HistoryItemAdapter(Fragment fragment) {
		this(fragment, null);
	}

	public HistoryItemAdapter(Fragment fragment,
			HashMap<Integer, Boolean> hashMap) {

		// getView inflates rows from record_item, so the layout id passed here is only what
		// ArrayAdapter stores.
		super(fragment.getActivity(), R.layout.history_list_item,
				new ArrayList<HistoryItem>());

		this.fragment = fragment;
		this.hashMap = hashMap;

	}

	public HistoryItemAdapter(Activity activity,
			HashMap<Integer, Boolean> hashMap) {

		super(activity, R.layout.history_list_item, new ArrayList<HistoryItem>());
		this.activity = activity;
		this.hashMap = hashMap;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LinearLayout layout;
		// allActivity is only assigned when a row is inflated; recycled rows reuse the value from
		// an earlier inflation.
		if (convertView instanceof LinearLayout) {
			layout = (LinearLayout) convertView;
		} else {
			if (activity != null)
				allActivity = activity;
			if (fragment != null)
				allActivity = fragment.getActivity();
			LayoutInflater factory = LayoutInflater.from(allActivity);
			layout = (LinearLayout) factory.inflate(R.layout.record_item,
					parent, false);
		}

		HistoryItem item = getItem(position);
		final int id = item.getId();
		String title = item.getTitle();
		String content = item.getContent();
		String type = item.getType();
		final int isFavor = item.getIsfavor();
		long timestamp = item.getTimestamp();

		DontPressWithParentButton favorimg = (DontPressWithParentButton) layout
				.findViewById(R.id.img_favor1);
		ImageView typeimg = (ImageView) layout.findViewById(R.id.img_type);

		typeimg.setImageBitmap(getResourceFromType(type, id, allActivity));
		favorimg.setImageBitmap(BitmapFactory.decodeResource(
				allActivity.getResources(), getResourceFromIsFavor(isFavor)));

		TextView main_title = (TextView) layout.findViewById(R.id.main_tiltle);

		TextView timestampTextView = (TextView) layout
				.findViewById(R.id.timestamp);
		timestampTextView.setText(formatTimeInListForOverSeaUser(allActivity,
				timestamp, false, Locale.getDefault()));
		main_title.setText(title);

		if (content != null)
			Log.i("content", content);

		TextView main_content = (TextView) layout.findViewById(R.id.main_content);
		main_content.setText(content);
		// Even positions get light grey and odd ones white, both with alpha 0x77.
		if (position % 2 == 0) {
			layout.setBackgroundColor(0x77F2F2F2);
		} else {
			layout.setBackgroundColor(0x77FFFFFF);
		}
		// With a selection map, selected rows turn blue and unselected ones opaque white,
		// overriding the alternating colour; the map needs an entry for every position shown.
		if (hashMap == null || hashMap.size() == 0) {

		} else {
			if (hashMap.get(position)) {
				layout.setBackgroundColor(0x7785D3EF);
			} else
				layout.setBackgroundColor(0xFFFFFFFF);
		}

		favorimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the recent and favourite fragments toggle the star; when the adapter was
				// built for an activity the click does nothing.
				if (fragment != null
						&& (fragment instanceof ScanRecent || fragment instanceof ScanFavourite)) {
					Log.i("clicked", "" + position);
					// 1 - isFavor flips 0 to 1 and 1 to 0, using the value captured when this row
					// was bound.
					updateFavor(id, 1 - isFavor, fragment.getActivity());
					// Casts the host to ScanBarMain and refreshes its fragments at indices 1 and 2
					// so both lists reload the new flag.
					if (((ScanBarMain) allActivity).getFragments().get(1) != null) {
						((ScanBarMain) allActivity).getFragments().get(1).onResume();
					}
					if (((ScanBarMain) allActivity).getFragments().get(2) != null) {
						((ScanBarMain) allActivity).getFragments().get(2).onResume();
					}

				}

			}
		});

		return layout;
	}

	/**
	 * Picks an icon by result type string: product and isbn rows use the image stored for their id
	 * when there is one, other known types use fixed drawables, and any unknown type gets the help
	 * icon. type must be non-null.
	 */
	public static Bitmap getResourceFromType(String type, int id, Activity context) {
		Bitmap res;

		if (type.equals("addressbook")) {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.social_chat);
		}else if (type.equals("email_address")) {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.content_new_email);

		} else if (type.equals("product")) {
			HistoryManager manager = new HistoryManager(context);
			// When an image exists, getImageById is called twice, once for the null test and once
			// for the value.
			res = manager.getImageById(id) == null ? BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.rating_good) : manager.getImageById(id);

		} else if (type.equals("uri")) {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.location_web_site);
		} else if (type.equals("text")) {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.content_paste);
		} else if (type.equals("geo")) {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.location_place);

		} else if (type.equals("tel")) {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.device_access_ring_volume);

		} else if (type.equals("sms")) {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.content_email);

		} else if (type.equals("calendar")) {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.content_event);

		} else if (type.equals("wifi")) {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.device_access_network_wifi);

		} else if (type.equals("isbn")) {
			HistoryManager manager = new HistoryManager(context);
			res = manager.getImageById(id) == null ? BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.collections_view_as_list) : manager
					.getImageById(id);

		} else {
			res = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.action_help);
		}
		return res;
	}

	/**
	 * 0 gives the black star; any other value gives the red one.
	 */
	public int getResourceFromIsFavor(int isFavor) {
		int res;
		if (isFavor == 0) {
			res = R.drawable.rating_favorite_black;

		} else {
			res = R.drawable.rating_favorite_red;

		}

		return res;
	}

	public static void updateFavor(int id, int isfavor, Activity activity) {
		// Negative ids, such as the -1 placeholder row, are never written.
		if (id >= 0) {
			HistoryManager historyManager = new HistoryManager(activity);
			historyManager.updateHistoryItem(id, isfavor);

		}
	}

	/**
	 * One hour is 3,600,000 ms and one day is 86,400,000 ms.
	 */
	private static final long MILLSECONDS_OF_HOUR = 60 * 60 * 1000;
	private static final long MILLSECONDS_OF_DAY = MILLSECONDS_OF_HOUR * 24;

	/**
	 * 按 locale 格式化列表中显示的时间
	 * 
	 * @param context
	 * @param when
	 * @param simple
	 * @param locale
	 */

	public static CharSequence formatTimeInListForOverSeaUser(Context context,
			long when, boolean simple, Locale locale) {
		String formatTime = "";
		GregorianCalendar nowDate = new GregorianCalendar();
		// Timestamps less than an hour after the epoch, including the 0 from the short HistoryItem
		// constructor, show an empty label.
		if (when < MILLSECONDS_OF_HOUR) {
			formatTime = "";
		} else {
			GregorianCalendar startOfToday = new GregorianCalendar(
					nowDate.get(Calendar.YEAR), nowDate.get(Calendar.MONTH),
					nowDate.get(Calendar.DAY_OF_MONTH));

			// span is the offset from local midnight today. For example, 09:30 today gives
			// 34,200,000, which lies in (0, DAY], so only the short time prints. 22:00 yesterday
			// gives -7,200,000, and adding a day gives 79,200,000, which takes the yesterday
			// branch.
			long span = when - startOfToday.getTimeInMillis();
			if (span > 0 && span <= MILLSECONDS_OF_DAY) {// 今天
				DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
				formatTime += format.format(when);
			} else if ((span + MILLSECONDS_OF_DAY) > 0
					&& (span + MILLSECONDS_OF_DAY) <= MILLSECONDS_OF_DAY) {// 昨天
				if (simple) {
					formatTime = context.getString(R.string.pre_yesterday);
				} else {
					DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
					formatTime = context.getString(R.string.pre_yesterday)
							+ " " + format.format(when);
				}
			} else {// 一般的
				Calendar calendar = new GregorianCalendar();
				calendar.setTimeInMillis(when);
				int nowYear = nowDate.get(Calendar.YEAR);
				int whenYear = calendar.get(Calendar.YEAR);
				int nowweekofyear = nowDate.get(Calendar.WEEK_OF_YEAR);

				int whenweekofyear = calendar.get(Calendar.WEEK_OF_YEAR);
				// Dates in the same calendar week show the weekday name, followed directly by the
				// short time when simple is false.
				if (nowYear == whenYear && nowweekofyear == whenweekofyear) {// 同一周内
					SimpleDateFormat format = new SimpleDateFormat("E", locale);
					formatTime += format.format(when);
					if (!simple) {
						DateFormat mformat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
						formatTime += mformat.format(when);
					}
				} else if (nowYear == whenYear) {// 今年的
					if (simple) {
						formatTime = DateFormat.getDateInstance(DateFormat.SHORT, locale)
								.format(when);
					} else {
						DateFormat mformat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
								DateFormat.SHORT, locale);
						formatTime = mformat.format(when);
					}
				} else {
					if (simple) {
						formatTime = DateFormat.getDateInstance(DateFormat.SHORT, locale)
								.format(when);
					} else {
						DateFormat mformat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
								DateFormat.SHORT, locale);
						formatTime = mformat.format(when);
					}
				}

			}
		}
		return formatTime;
	}

}
