package com.selnerix.comiceditor;

import com.selnerix.comiceditor.dialog.ChangeListener;

class ErrorDialogCallback implements ChangeListener {
    final ComicEditorActivity activity;

    ErrorDialogCallback(ComicEditorActivity comiceditoractivity) {
        this.activity = comiceditoractivity;
    }

    @Override
    public void onCancel() {
    }

    /**
     * The confirmed text becomes the store's name, and then dialog 8 is shown.
     */
    @Override
    public void onConfirm(String s) {
        AppConfig.getStore().setTitle(s);
        activity.showDialog(8);
    }
}
