/*
 * Delayed task posted by DismissRefreshClickListener after the bubble dialog closes. It calls
 * ActivityActions.refresh on the activity captured at click time.
 */
package com.selnerix.comiceditor.dialog;

import com.selnerix.comiceditor.ActivityActions;
import com.selnerix.comiceditor.ComicEditorActivity;

class DismissRefreshRunnable implements Runnable {

    final DismissRefreshClickListener parent;

    private final ComicEditorActivity activity;

    DismissRefreshRunnable(DismissRefreshClickListener parent, ComicEditorActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityActions.refresh(activity);
    }

}
