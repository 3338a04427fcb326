package com.selnerix.comiceditor.dialog;

/**
 * Shows the whole edited surface again, unzoomed and centred.
 */
class ZoomResetTask implements Runnable {
	final CameraDialog dialog;

	ZoomResetTask(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void run() {
		dialog.cp.reset();
	}
}
