/*
 * Writes the edited image into the target frame when the apply button is pressed, then closes the
 * dialog and redraws the overlay. With the camera option checked, it stops the live preview and
 * copies the camera view's surface at the camera's buffer size. Otherwise it copies the preview
 * panel's surface.
 */
package com.selnerix.comiceditor.dialog;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import com.selnerix.comiceditor.Surface;

class ApplyClickListener implements View.OnClickListener {
	final CameraDialog dialog;

	ApplyClickListener(CameraDialog d) {
		dialog=d;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (dialog.frame != null && dialog.cview != null) {
				if (dialog.cameraOpt.isChecked()) {
					Camera.Size sz = dialog.cview.getBufferSize();
					// Without a buffer size nothing is copied, but the border colour is still set
					// and the dialog still closes.
					if (sz != null) {
						dialog.cview.stopPreview();
						Surface s = dialog.cview.getSurface();
						// Other code that synchronizes on the same surface waits until the pixels
						// have been handed over.
						synchronized (s) {
							dialog.frame.setSurface(s.getPixels(),
									sz.width, sz.height, false);
						}
					}
				} else {
					Surface s = dialog.cp.getSurface();
					synchronized (s) {
						dialog.frame.setSurface(s.getPixels(),
								s.getWidth(), s.getHeight(), false);
					}
				}
			}
		} catch (Exception e) {
			// the frame keeps its previous image
		}
		// This runs even when the pixel copy above failed.
		if (dialog.frame != null && dialog.cp != null) {
			dialog.frame.setBorderColor(dialog.cp.getBorderColor());
		}
		dialog.dismiss();
		if (dialog.overlay != null)
			dialog.overlay.invalidateAll();
		Log.i("Camera", "set image");
	}

}
