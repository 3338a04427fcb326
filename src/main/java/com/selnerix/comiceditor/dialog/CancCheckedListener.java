package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.ToolMode;

/**
 * Checking the canc option (eraser) switches the dialog to that tool.
 */
class CancCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	CancCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			dialog.updateToolLayout(ToolMode.Canc);
	}
}
