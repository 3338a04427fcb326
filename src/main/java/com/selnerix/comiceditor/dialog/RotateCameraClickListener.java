/*
 * On click, asks the camera view to rotate its display; nothing happens when the dialog has no
 * camera view.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class RotateCameraClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	RotateCameraClickListener(CameraDialog d) {
		dialog=d;
	}
	@Override
	public void onClick(View v) {
		if (dialog.cview != null)
			dialog.cview.rotateDisplay();
	}

}
