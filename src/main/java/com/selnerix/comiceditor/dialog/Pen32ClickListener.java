/*
 * Sets the painter's stroke to 32, the ceiling WidthUpClickListener clamps to, then refreshes the
 * width label.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Sets the widest stroke, 32 pixels.
 */
class Pen32ClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	Pen32ClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		dialog.cp.getPainter().setStrokeWidth(32f);
		dialog.updateWidthText();
	}
}
