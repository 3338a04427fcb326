package com.selnerix.comiceditor;

/**
 * Told by CameraView each time a filtered camera frame is in its surface.
 */
public interface CanvasGestureListener {
	void onSurfaceReady(Surface s);
}
