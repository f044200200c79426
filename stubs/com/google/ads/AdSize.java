/* Stand-in for the ad library's AdSize: the one size that ScanResult asks for. */
package com.google.ads;

public enum AdSize {
	BANNER
}
