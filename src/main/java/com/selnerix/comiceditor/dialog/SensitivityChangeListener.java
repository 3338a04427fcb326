/*
 * Forwards every position change of the bar, from touch or from code, to the camera view; the
 * touch start and stop callbacks do nothing.
 */
package com.selnerix.comiceditor.dialog;

import android.widget.SeekBar;

/**
 * Copies the seek bar position into the camera filter's sensitivity (threshold 0..255).
 */
class SensitivityChangeListener implements SeekBar.OnSeekBarChangeListener {
	final CameraDialog dialog;

	SensitivityChangeListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// With no camera view the value is dropped.
		if (dialog.cview != null)
			dialog.cview.setSensibility(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
