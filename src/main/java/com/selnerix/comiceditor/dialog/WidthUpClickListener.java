/*
 * Raises the stroke width by 1, clamped at 32, then refreshes the label; e.g. 31.5 becomes 32, not
 * 32.5.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Widens the stroke by one pixel, up to 32.
 */
class WidthUpClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	WidthUpClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		dialog.cp.getPainter().setStrokeWidth(Math.min(32f, dialog.cp.getPainter().getStrokeWidth() + 1f));
		dialog.updateWidthText();
	}
}
