/*
 * Turns a parsed event into rows and an insert intent for the calendar app; times are formatted in
 * the default locale, and an all-day time shows its date only.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.google.zxing.client.result.CalendarParsedResult;

import java.text.DateFormat;

/** An event: its summary, times, place and description, and a button to add it to the calendar. */
public final class CalendarResultHandler extends ResultHandler {

	public CalendarResultHandler(Activity activity, CalendarParsedResult result) {
		super(activity, result, "Event");
		addItem("Event", result.getSummary());
		// The Start and End rows vanish when format returns null for a missing time, because
		// addItem skips empty messages.
		addItem("Start", format(result.getStartTimestamp(), result.isStartAllDay()));
		addItem("End", format(result.getEndTimestamp(), result.isEndAllDay()));
		addItem("Location", result.getLocation());
		addItem("Organizer", result.getOrganizer());
		addItem("Description", result.getDescription());
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
				.putExtra(CalendarContract.Events.TITLE, result.getSummary())
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, result.getStartTimestamp())
				.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, result.isStartAllDay())
				.putExtra(CalendarContract.Events.EVENT_LOCATION, result.getLocation())
				.putExtra(CalendarContract.Events.DESCRIPTION, result.getDescription());
		// An event without an end has -1 there.
		if (result.getEndTimestamp() >= 0) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, result.getEndTimestamp());
		}
		addButton("Add to calendar", intent);
	}

	private static String format(long timestamp, boolean allDay) {
		// Any negative timestamp counts as absent.
		if (timestamp < 0) {
			return null;
		}
		// With allDay true only the date of the millisecond timestamp is shown, otherwise date and
		// time, both in the locale's default style.
		return (allDay ? DateFormat.getDateInstance() : DateFormat.getDateTimeInstance())
				.format(timestamp);
	}
}
