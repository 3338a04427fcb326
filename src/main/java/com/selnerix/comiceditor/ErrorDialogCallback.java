/*
 * Dialog listener that, on confirm, stores the entered text as the store's title and then shows
 * the activity's dialog with id 8; cancelling does nothing.
 */
package com.selnerix.comiceditor;

import com.selnerix.comiceditor.dialog.ChangeListener;

class ErrorDialogCallback implements ChangeListener {
    final ComicEditorActivity activity;

    ErrorDialogCallback(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm(String name) {
        AppConfig.getStore().setTitle(name);
        activity.showDialog(8);
    }
}
