/*
 * Callback that receives the FontEntry picked in the font picker.
 */
package com.selnerix.comiceditor.dialog;

import com.selnerix.comiceditor.FontEntry;

public interface FontPickerListener {
	public void onFontChosen(FontEntry font);
}
