package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.ToolMode;

/**
 * Checking the capture option (colour capture) switches the dialog to that tool.
 */
class CaptureCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	CaptureCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			dialog.updateToolLayout(ToolMode.ColorCapture);
	}
}
