package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.ToolMode;

/**
 * Checking the bucket option switches the dialog to that tool.
 */
class BucketCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraDialog dialog;

	BucketCheckedListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			dialog.updateToolLayout(ToolMode.Bucket);
	}
}
