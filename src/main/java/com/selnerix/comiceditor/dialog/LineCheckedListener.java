package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.ToolMode;

/**
 * Checking the line option switches the dialog to that tool.
 */
class LineCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	LineCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			dialog.updateToolLayout(ToolMode.Line);
	}
}
