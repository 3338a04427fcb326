/*
 * Stand-in for the ad service's banner view. An ad service is not rebuilt here: this view never
 * serves an ad and tells its listener so on every load.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.view.View;

public class AdLayout extends View {
	private AdListener listener;

	public AdLayout(Activity activity, AdSize size) {
		super(activity);
	}

	public void setTimeout(int millis) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd(AdTargetingOptions options) {
		if (listener != null) {
			listener.onAdFailedToLoad(this, "no ad service");
		}
		return false;
	}
}
