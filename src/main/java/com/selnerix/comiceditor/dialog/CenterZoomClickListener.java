package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Back to the whole surface, unzoomed and centred.
 */
class CenterZoomClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	CenterZoomClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		dialog.resetZoom();
	}
}
