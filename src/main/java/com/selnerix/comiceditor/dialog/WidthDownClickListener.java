/*
 * Lowers the stroke width by 1, clamped at 1, then refreshes the label; e.g. 1.5 becomes 1, not
 * 0.5.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Narrows the stroke by one pixel, down to 1.
 */
class WidthDownClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	WidthDownClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		dialog.cp.getPainter().setStrokeWidth(Math.max(1f, dialog.cp.getPainter().getStrokeWidth() - 1f));
		dialog.updateWidthText();
	}
}
