package com.selnerix.comiceditor.dialog;

import android.widget.SeekBar;

/**
 * Copies the seek bar position into the painter's fill tolerance. The write is skipped when the value
 * already matches, as after attachEditor syncs the bar.
 */
class PainterSizeListener implements SeekBar.OnSeekBarChangeListener {
	
	final CameraDialog dialog;

	PainterSizeListener(CameraDialog d) {
		dialog=d;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (dialog.cp!=null) {
			if (dialog.cp.getPainter().getTolerance() != progress) {
				dialog.cp.getPainter().setTolerance(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
