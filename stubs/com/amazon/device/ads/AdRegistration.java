/*
 * Stand-in for the ad service's registration: there is no ad service, so the key is only kept.
 */
package com.amazon.device.ads;

public class AdRegistration {
	static String appKey;

	public static void setAppKey(String key) {
		appKey = key;
	}
}
