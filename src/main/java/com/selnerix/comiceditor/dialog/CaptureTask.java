package com.selnerix.comiceditor.dialog;

import com.selnerix.comiceditor.CameraView;
import com.selnerix.comiceditor.Surface;

/**
 * Copies the camera's current picture into the surface the tools edit and shows it. Without a
 * camera picture (no preview size yet) the edited surface keeps the frame's picture.
 */
class CaptureTask implements Runnable {
	final CameraDialog dialog;

	CaptureTask(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void run() {
		CameraView cv = dialog.cview;
		if (cv == null || cv.getBufferSize() == null || dialog.editSurface == null)
			return;
		Surface s = cv.getSurface();
		synchronized (s) {
			if (dialog.editSurface.getWidth() != s.getWidth() || dialog.editSurface.getHeight() != s.getHeight())
				dialog.editSurface.resize(s.getWidth(), s.getHeight());
			dialog.editSurface.setPixels(s.getPixels());
		}
		dialog.cp.setSurface(dialog.editSurface);
	}
}
