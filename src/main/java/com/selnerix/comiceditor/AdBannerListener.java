package com.selnerix.comiceditor;

import android.os.Handler;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdTargetingOptions;

/**
 * Listens to the banner; a failed load is tried again a minute later through AdLoadTask.
 */
class AdBannerListener implements AdListener {
	private final Handler handler;
	private final AdLayout adLayout;
	private final AdTargetingOptions targeting;

	AdBannerListener(Handler handler, AdLayout adLayout, AdTargetingOptions targeting) {
		this.handler = handler;
		this.adLayout = adLayout;
		this.targeting = targeting;
	}

	@Override
	public void onAdFailedToLoad(AdLayout view, String reason) {
		handler.postDelayed(new AdLoadTask(this, adLayout, targeting), 60000);
	}
}
