/*
 * Wraps an ad request as a Runnable, so posting it to a thread or handler makes the held ad layout
 * load with the stored targeting options.
 */
package com.selnerix.comiceditor;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdTargetingOptions;

class AdLoadTask implements Runnable {
	final AdBannerListener listener;
	private final AdLayout adLayout;
	private final AdTargetingOptions targeting;
	AdLoadTask(AdBannerListener listener, AdLayout adLayout, AdTargetingOptions targeting) {
		this.listener = listener;
		this.adLayout = adLayout;
		this.targeting = targeting;
	}
	@Override
	public void run() {
		adLayout.loadAd(targeting);
	}
}
