/*
 * Accept button of TextInputDialog: it confirms and closes only when a callback is set and the
 * text is not blank.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class InputAcceptClickListener implements View.OnClickListener {
	final TextInputDialog parent;

	InputAcceptClickListener(TextInputDialog dialog) {
		this.parent = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (parent.callback !=null) {
			String text=parent.input.getText().toString();
			// Whitespace-only input leaves the dialog open and reports nothing, while onConfirm
			// receives the text untrimmed.
			if (text.trim().length()>0) {
				parent.callback.onConfirm(text);
				parent.dismiss();
			}
		}
	}
}
