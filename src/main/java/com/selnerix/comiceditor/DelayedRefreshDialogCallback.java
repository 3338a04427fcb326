/*
 * Dialog listener that does nothing on cancel. On confirm it posts a ViewRefreshRunnable on the
 * activity's handler, so ActivityActions.refresh runs about 200 ms later.
 */
package com.selnerix.comiceditor;

import com.selnerix.comiceditor.dialog.ChangeListener;

class DelayedRefreshDialogCallback implements ChangeListener {
    final ComicEditorActivity activity;

    DelayedRefreshDialogCallback(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm(String s) {
        // The runnable reaches the activity back through this callback's field.
        activity.handler.postDelayed(new ViewRefreshRunnable(this), 200L);
    }
}
