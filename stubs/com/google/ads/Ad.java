/* Stand-in for the ad library's Ad: no ad service is reachable here. */
package com.google.ads;

public interface Ad {
}
