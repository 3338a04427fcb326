/*
 * Stand-in for the ad service's banner sizes.
 */
package com.amazon.device.ads;

public class AdSize {
	public static final AdSize SIZE_320x50 = new AdSize();
}
