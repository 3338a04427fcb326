package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Zooms in about the centre of the preview.
 */
class ZoomInClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	ZoomInClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		dialog.onScale(dialog.cp.getWidth() / 2f, dialog.cp.getHeight() / 2f, 1f);
	}
}
