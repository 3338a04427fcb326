/*
 * Handler task that, when preview is active, not switching and no frame is pending, signals the
 * surface ready and returns the buffer to the camera.
 */
package com.selnerix.comiceditor;

class PreviewBufferRunnable implements Runnable {
	final CameraView view;

	PreviewBufferRunnable(final CameraView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.previewing && view.camera != null && !view.switching && view.frameCount == 0) {
			if (view.surfaceReadyListener != null)
				view.surfaceReadyListener.onSurfaceReady(view.surface);
			view.camera.addCallbackBuffer(view.previewBuffer); // Tells camera
																// thread to
																// start next
																// frame
		}
	}
}
