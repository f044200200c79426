/*
 * Single entry point from a raw decode result to a handler: ResultParser.parseResult picks the
 * parsed type, and the switch maps each type to its handler class, casting to the matching
 * ParsedResult subclass where the handler needs its fields.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

/** Parses a decoded result and picks the handler for its type; plain text is the fallback. */
public final class ResultHandlerFactory {

	/**
	 * Cannot be instantiated outside the class; only the static method is used.
	 */
	private ResultHandlerFactory() {
	}

	public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
		ParsedResult result = ResultParser.parseResult(rawResult);
		switch (result.getType()) {
		case ADDRESSBOOK:
			return new AddressBookResultHandler(activity, (AddressBookParsedResult) result);
		case EMAIL_ADDRESS:
			return new EmailAddressResultHandler(activity, (EmailAddressParsedResult) result);
		// The Product and ISBN handlers take the base type because they read no type-specific
		// fields.
		case PRODUCT:
			return new ProductResultHandler(activity, result);
		case URI:
			return new URIResultHandler(activity, (URIParsedResult) result);
		case GEO:
			return new GeoResultHandler(activity, (GeoParsedResult) result);
		case TEL:
			return new TelResultHandler(activity, (TelParsedResult) result);
		case SMS:
			return new SMSResultHandler(activity, (SMSParsedResult) result);
		case CALENDAR:
			return new CalendarResultHandler(activity, (CalendarParsedResult) result);
		case WIFI:
			return new WifiResultHandler(activity, (WifiParsedResult) result);
		case ISBN:
			return new ISBNResultHandler(activity, result);
		// Text and every type without a case here end up with the web-search handler.
		default:
			return new TextResultHandler(activity, result);
		}
	}
}
