/*
 * Dialog listener that calls deleteComic on the owning activity when confirmed and ignores the
 * entered text; cancelling does nothing.
 */
package com.selnerix.comiceditor;

import com.selnerix.comiceditor.dialog.ChangeListener;

class CancelCloseDialogCallback implements ChangeListener {
    final ComicEditorActivity activity;

    CancelCloseDialogCallback(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm(String s) {
        activity.deleteComic();
    }
}
