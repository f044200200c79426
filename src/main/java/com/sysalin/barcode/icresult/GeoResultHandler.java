/*
 * Shows the coordinates and any query, and offers turn-by-turn navigation and the parsed geo URI.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;

import com.google.zxing.client.result.GeoParsedResult;

/** A place: its coordinates, with buttons for directions to it and (button 1) a map of it. */
public final class GeoResultHandler extends ResultHandler {

	public GeoResultHandler(Activity activity, GeoParsedResult result) {
		super(activity, result, "Location");
		addItem("Latitude", String.valueOf(result.getLatitude()));
		addItem("Longitude", String.valueOf(result.getLongitude()));
		// An altitude of exactly 0 is treated as absent and gets no row.
		if (result.getAltitude() != 0) {
			addItem("Altitude", result.getAltitude() + " m");
		}
		addItem("Query", result.getQuery());
		// Navigation takes the bare latitude,longitude pair and ignores the query.
		addButton("Get directions", view("google.navigation:q="
				+ result.getLatitude() + "," + result.getLongitude()));
		addButton("Show map", view(result.getGeoURI()));
	}
}
