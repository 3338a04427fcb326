/*
 * Handles a balloon action by opening the bubble edit dialog for the balloon, cast to Bubble, and
 * always reports it handled.
 */
package com.selnerix.comiceditor;

import android.content.Context;

import com.selnerix.comiceditor.dialog.BalloonDialog;

public class TextBalloonEditListener implements BalloonAction {
	private SelectionOverlay host;

	public TextBalloonEditListener(SelectionOverlay host) {
		this.host = host;
	}

	@Override
	public boolean onAction(Context context, Balloon balloon) {
		BalloonDialog.showBubbleDialog((Bubble) balloon, host);
		return true;
	}
}
