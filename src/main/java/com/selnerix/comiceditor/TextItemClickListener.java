/*
 * Opens the text dialog for the balloon acted on, using the stored editor overlay; the balloon
 * must be a TextItem for the cast.
 */
package com.selnerix.comiceditor;

import android.content.Context;

import com.selnerix.comiceditor.dialog.BalloonDialog;

public class TextItemClickListener  implements BalloonAction {
	private SelectionOverlay editor;
	public TextItemClickListener(SelectionOverlay editor) {
		this.editor = editor;
	}
	@Override
	public boolean onAction(Context context, Balloon item) {
		BalloonDialog.showTextClipDialog((TextItem)item, editor);
		return true;
	}
}
