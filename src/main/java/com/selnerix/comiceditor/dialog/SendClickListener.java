/*
 * Send button: it reads the text and clears the field before passing it on, so the field empties
 * even when blank text is then ignored.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;
import android.widget.EditText;

class SendClickListener implements View.OnClickListener {
	private final EditText et;
	final InfoDialog parent;

	SendClickListener(InfoDialog dialog, EditText et) {
		this.parent = dialog;
		this.et = et;
	}
	@Override
	public void onClick(View v) {
		String text=et.getText().toString();
		et.setText("");
		parent.sendFeedback(text);
	}
}
