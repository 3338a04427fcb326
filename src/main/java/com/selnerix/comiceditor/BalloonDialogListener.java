/*
 * Handles a balloon action by opening the camera dialog for the balloon, cast to FrameItem, hosted
 * by the stored selection overlay, and always reports the action as handled.
 */
package com.selnerix.comiceditor;

import android.content.Context;

import com.selnerix.comiceditor.dialog.BalloonDialog;

public class BalloonDialogListener implements BalloonAction {
	private SelectionOverlay host;

	public BalloonDialogListener(ComicEditorActivity context, SelectionOverlay host) {
		this.host = host;
	}

	@Override
	public boolean onAction(Context context, Balloon balloon) {
		BalloonDialog.showCameraDialog((FrameItem) balloon, host);
		return true;
	}
}
