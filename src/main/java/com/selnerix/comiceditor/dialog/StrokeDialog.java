package com.selnerix.comiceditor.dialog;

import android.view.View;

class StrokeDialog implements View.OnClickListener {
	final BubbleDialog parent;

	StrokeDialog(BubbleDialog dialog) {
		this.parent = dialog;
	}

	@Override
	public void onClick(View v) {
		// Uses the overload that passes true for the chooser's splitter flag.
		BalloonDialog.showImageChooser(parent.strokeWidth, new StrokeColorListener(this));
	}
}
