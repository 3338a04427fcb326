/*
 * Handles a tap in the font list: it looks up the FontEntry at that index in the picker's adapter,
 * reports it if a listener is set, and then closes the picker.
 */
package com.selnerix.comiceditor.dialog;

import android.content.DialogInterface;

import com.selnerix.comiceditor.FontEntry;

class FontItemClickListener implements DialogInterface.OnClickListener {
	final FontPickerDialog parent;

	FontItemClickListener(FontPickerDialog dialog) {
		this.parent = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FontEntry font = (FontEntry) parent.adapter.getItem(which);
		if (parent.listener != null) {
			parent.listener.onFontChosen(font);
		}
		parent.dismiss();
	}
}
