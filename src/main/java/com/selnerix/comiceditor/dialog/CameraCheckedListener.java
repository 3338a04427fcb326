package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.ToolMode;

/**
 * Checking the camera option restarts the preview. Leaving it for another tool captures the
 * camera picture, which the tools then edit.
 */
class CameraCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	CameraCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			dialog.updateToolLayout(ToolMode.Camera);
		else
			dialog.captureFrame();
	}
}
