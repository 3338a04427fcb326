package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Zooms out about the centre of the preview.
 */
class ZoomOutClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	ZoomOutClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		dialog.onScale(dialog.cp.getWidth() / 2f, dialog.cp.getHeight() / 2f, -1f);
	}
}
