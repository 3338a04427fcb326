package com.selnerix.comiceditor.dialog;

import android.view.View;

import com.selnerix.comiceditor.ActivityActions;
import com.selnerix.comiceditor.ComicEditorActivity;

/**
 * Lite link: offers the full version; confirming opens its store page, cancel does nothing.
 */
class FullVersionClickListener implements View.OnClickListener, ChangeListener {
	final CameraDialog dialog;

	FullVersionClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		BalloonDialog.showFullVersionNotice(false, this);
	}

	@Override
	public void onConfirm(String text) {
		ActivityActions.perform((ComicEditorActivity) dialog.getOwnerActivity());
	}

	@Override
	public void onCancel() {
	}
}
