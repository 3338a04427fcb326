/*
 * Checking this option stores ColorMode.R as the colour mode in AppConfig rather than in the
 * dialog.
 */
package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.AppConfig;
import com.selnerix.comiceditor.ColorMode;

class RedCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	RedCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking is ignored, so R stays until another check sets a different mode.
		if (isChecked) {
			AppConfig.setColorMode(ColorMode.R);
		}
	}
}
