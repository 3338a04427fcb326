/*
 * When a dialog is confirmed, posts a DelayedActivityRefresh to the activity's handler 200 ms
 * later; cancelling does nothing.
 */
package com.selnerix.comiceditor;

import com.selnerix.comiceditor.dialog.ChangeListener;

class DialogCallbackAdapter implements ChangeListener {
    DialogCallbackAdapter(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm(String message) {
        activity.getHandler().postDelayed(new DelayedActivityRefresh(this), 200);
    }
}
