/*
 * Change listener given to the full-version notice from the bubble fill swatch. Confirming closes
 * the bubble dialog and schedules an editor refresh, and cancelling leaves everything as it is.
 */
package com.selnerix.comiceditor.dialog;

import com.selnerix.comiceditor.ComicEditorActivity;

class BubbleColorCallback implements ChangeListener {

    final BubbleFillClickListener parent;
    private final ComicEditorActivity activity;

    BubbleColorCallback(BubbleFillClickListener bubbleFillClickListener, ComicEditorActivity activity) {
        this.parent = bubbleFillClickListener;
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(String value) {
        parent.parent.dismiss();
        // The refresh runs on the activity's handler 200 ms after the dismiss, using the activity
        // captured when the swatch was clicked.
        activity.getHandler().postDelayed(new BubbleRefreshRunnable(BubbleColorCallback.this, activity), 200);
    }
}
