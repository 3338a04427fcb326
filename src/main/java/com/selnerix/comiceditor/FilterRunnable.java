/*
 * Background loop that turns camera preview frames into filtered pixels on the view's surface,
 * sharing state with CameraView through its fields. It consumes a frame when frameCount is
 * positive, filters and rotates while holding the surface lock, then clears frameCount and posts
 * resetTask to the view's handler.
 */
package com.selnerix.comiceditor;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;

class FilterRunnable implements Runnable {
	final CameraView view;

	FilterRunnable(final CameraView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Exits once preview stops, the camera is gone or another thread becomes previewThread, so
		// starting a new thread retires this one.
		while (view.previewing && view.camera != null && view.previewThread == Thread.currentThread()) {
			if (view.previewBuffer != null && view.frameCount > 0) {
				--view.frameCount;
				if (view.previewSize != null && view.surface != null) {
					synchronized (view.surface) {
						int width = view.surface.getWidth();
						int height = view.surface.getHeight();
						switch (view.previewFormat) {
						case ImageFormat.NV21:
							view.imageProcess.imageFilter(view.previewFormat, view.previewBuffer, view.surface.getPixels(), width, height, AppConfig
									.getColorMode().getValue(), view.sensibility, view.sensibility);
							break;
						default:
							// Other formats are wrapped as NV21 YuvImage data before filtering.
							YuvImage yuvImage = new YuvImage(view.previewBuffer, ImageFormat.NV21, width, height, null);
							byte[] yuvData = yuvImage.getYuvData();
							view.imageProcess
									.imageFilter(ImageFormat.NV21, yuvData, view.surface.getPixels(), width, height, AppConfig.getColorMode().getValue(), view.sensibility, view.sensibility);
							break;
						}
						switch (view.rotation) {
						case 90:
							view.surface.rotate((float) Math.PI / 2); // .5pi radians is 90 degrees
							break;
						case 180:
							view.surface.rotate((float) Math.PI); // pi radians is 180 degrees
							break;
						case 270:
							view.surface.rotate((float) Math.PI * 1.5f); // 1.5pi radians is 270 degrees
							break;
						}
					}
					// Clearing frameCount, and not posting while switching, decides whether the
					// next buffer is requested.
					view.frameCount = 0;
					if (view.previewing && view.camera != null && view.previewThread == Thread.currentThread() && !view.switching)
						view.handler.post(view.resetTask);
				}
				try {
					Thread.sleep(1);
				} catch (final InterruptedException e) {
				}
			} else {
				// Polls every 4 ms while idle; interrupts are ignored and only the loop condition
				// ends the loop.
				try {
					Thread.sleep(4);
				} catch (final InterruptedException e) {
				}
			}
		}
		// Release the filter's resources once the preview loop ends
		view.imageProcess.release();
		view.frameCount = 0;
	}
}
