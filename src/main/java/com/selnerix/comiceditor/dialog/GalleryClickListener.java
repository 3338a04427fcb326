package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Picks a gallery picture into the edited surface.
 */
class GalleryClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	GalleryClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		dialog.loadFrame();
	}
}
