/*
 * Sets the painter's stroke to 1, the floor WidthDownClickListener clamps to, then refreshes the
 * width label.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Sets the thinnest stroke, 1 pixel.
 */
class Pen1ClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	Pen1ClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		dialog.cp.getPainter().setStrokeWidth(1f);
		dialog.updateWidthText();
	}
}
