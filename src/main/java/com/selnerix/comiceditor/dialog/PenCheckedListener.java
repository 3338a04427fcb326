package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.ToolMode;

/**
 * Checking the pen option switches the dialog to that tool.
 */
class PenCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	PenCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			dialog.updateToolLayout(ToolMode.Pen);
	}
}
