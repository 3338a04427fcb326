/*
 * Dialog listener that finishes the owning activity when confirmed, ignoring the entered text;
 * cancelling leaves the activity open.
 */
package com.selnerix.comiceditor;

import com.selnerix.comiceditor.dialog.ChangeListener;

class FinishActivityCallback implements ChangeListener {
    final ComicEditorActivity activity;

    FinishActivityCallback(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm(String s) {
        activity.finish();
    }
}
