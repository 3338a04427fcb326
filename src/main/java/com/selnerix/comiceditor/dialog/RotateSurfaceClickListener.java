package com.selnerix.comiceditor.dialog;

import android.view.View;

import com.selnerix.comiceditor.ImageTarget;

/**
 * Opens the angle menu; the chosen angle in degrees turns the edited surface, undoably.
 */
class RotateSurfaceClickListener implements View.OnClickListener, ImageTarget {
	final CameraDialog dialog;

	RotateSurfaceClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		BalloonDialog.showAngleMenu(this);
	}

	@Override
	public void onAction(int value) {
		dialog.rotate(value);
	}
}
