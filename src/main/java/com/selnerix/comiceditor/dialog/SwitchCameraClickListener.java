package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Steps to the next camera. It does nothing when no camera view exists.
 */
class SwitchCameraClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	SwitchCameraClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		if (dialog.cview != null)
			dialog.cview.switchToNextCamera();
	}
}
