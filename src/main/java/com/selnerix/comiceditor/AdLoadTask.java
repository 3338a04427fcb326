package com.selnerix.comiceditor;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdTargetingOptions;

/**
 * Wraps one ad load request as a Runnable.
 */
class AdLoadTask implements Runnable {
	final AdBannerListener outer;
	private final AdLayout adLayout;
	private final AdTargetingOptions targeting;
	AdLoadTask(AdBannerListener outer, AdLayout adLayout, AdTargetingOptions targeting) {
		this.outer = outer;
		this.adLayout = adLayout;
		this.targeting = targeting;
	}
	@Override
	public void run() {
		adLayout.loadAd(targeting);
	}
}
