package com.selnerix.comiceditor.dialog;

/**
 * Result of the colour picker (ImageChooserDialog).
 */
public interface ComicEditorListener {
	void onColorChosen(int color);
}
