package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.ToolMode;

/**
 * Checking the gallery option switches the dialog to that tool.
 */
class GalleryCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	GalleryCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			dialog.updateToolLayout(ToolMode.Gallery);
	}
}
