package com.selnerix.comiceditor.dialog;

import android.view.View;

class StrokeDialog implements View.OnClickListener {
	final BubbleDialog parent;

	StrokeDialog(BubbleDialog dialog) {
		this.parent = dialog;
	}

	@Override
	public void onClick(View v) {
		// Starts from the text colour; this overload allows transparency.
		BalloonDialog.showImageChooser(parent.textColor, new StrokeColorListener(this));
	}
}
