package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.ToolMode;

/**
 * Checking the zoom option switches the dialog to that tool.
 */
class ZoomCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	ZoomCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			dialog.updateToolLayout(ToolMode.Zoom);
	}
}
