/*
 * Stand-in for the ad service's listener type: the stand-in banner only ever reports a failed load.
 */
package com.amazon.device.ads;

public interface AdListener {
	void onAdFailedToLoad(AdLayout view, String reason);
}
