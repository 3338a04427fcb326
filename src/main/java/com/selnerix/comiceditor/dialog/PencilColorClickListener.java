package com.selnerix.comiceditor.dialog;

import android.view.View;

/**
 * Opens the colour picker on the pen colour; the chosen colour goes to the pen and its swatch.
 */
class PencilColorClickListener implements View.OnClickListener, ComicEditorListener {
	final CameraDialog dialog;

	PencilColorClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		BalloonDialog.showImageChooser(dialog.cp.getPainter().getColor(), this);
	}

	@Override
	public void onColorChosen(int color) {
		dialog.cp.getPainter().setColor(color);
		dialog.pencolor.setColor(color);
	}
}
