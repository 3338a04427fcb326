/*
 * Cancel button: it reports onCancel and closes the dialog, but does nothing when no callback is
 * set.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class InputCancelClickListener implements View.OnClickListener  {
	final TextInputDialog parent;

	InputCancelClickListener(TextInputDialog dialog) {
		this.parent = dialog;
	}

	@Override
	public void onClick(View v) {
		if (parent.callback !=null) {
			parent.callback.onCancel();
			parent.dismiss();
		}
	}
}
