package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Opens the colour picker on the frame's border colour; the chosen colour goes to the preview's
 * outline and the swatch, and Apply gives it to the frame.
 */
class BorderColorClickListener implements View.OnClickListener, ComicEditorListener {
	final CameraDialog dialog;

	BorderColorClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		BalloonDialog.showImageChooser(dialog.cp.getBorderColor(), this);
	}

	@Override
	public void onColorChosen(int color) {
		dialog.cp.setBorderColor(color);
		dialog.bordercolor.setColor(color);
	}
}
