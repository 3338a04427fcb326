/*
 * Tracks whether image processing has been initialized; initialize marks it ready and allocates
 * the working buffer from ImageProcess.
 */
package com.selnerix.comiceditor;

import android.app.Activity;
import android.os.Handler;

public class ImageState {
	private static byte[] imageData = null;
	private static boolean ready = false;

	public static void release() {
	}

	public static void initialize(Activity activity, Handler handler) {
		ready = true;
		imageData = ImageProcess.createBuffer();
	}

	public static boolean isReady() {
		return ready;
	}
}
