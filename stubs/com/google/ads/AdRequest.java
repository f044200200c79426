/* Stand-in for the ad library's AdRequest: a request that no ad service answers. */
package com.google.ads;

public class AdRequest {

	/**
	 * Only NO_FILL exists here; the library's ErrorCode also has others, such as NETWORK_ERROR.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
