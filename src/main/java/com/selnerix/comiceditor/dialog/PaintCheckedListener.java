package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.ToolMode;

/**
 * Checking the paint option switches to the brush and tells once that it is in beta.
 */
class PaintCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	PaintCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			dialog.updateToolLayout(ToolMode.Brush);
			dialog.showPaintBetaNotice();
		}
	}
}
