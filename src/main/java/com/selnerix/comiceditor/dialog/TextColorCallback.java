/*
 * Change listener used with the full-version notice from the text colour swatch. Confirming closes
 * the text dialog, and the activity's handler runs TextRefreshRunnable 200 ms later. Cancelling
 * does nothing.
 */
package com.selnerix.comiceditor.dialog;

import com.selnerix.comiceditor.ComicEditorActivity;

class TextColorCallback implements ChangeListener {

    final TextColorClickListener parent;
    private final ComicEditorActivity activity;

    TextColorCallback(TextColorClickListener textColorClickListener, ComicEditorActivity activity) {
        this.parent = textColorClickListener;
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(String value) {
        parent.dialog.dismiss();
        activity.getHandler().postDelayed(new TextRefreshRunnable(TextColorCallback.this, activity), 200);
    }
}
