/*
 * Runnable that BubbleColorCallback posts with a delay. When run, it refreshes the editor activity
 * through ActivityActions.refresh, and the parent field keeps the callback that posted it.
 */
package com.selnerix.comiceditor.dialog;

import com.selnerix.comiceditor.ActivityActions;
import com.selnerix.comiceditor.ComicEditorActivity;

class BubbleRefreshRunnable implements Runnable {

    final BubbleColorCallback parent;
    private final ComicEditorActivity activity;

    BubbleRefreshRunnable(BubbleColorCallback parent, ComicEditorActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityActions.refresh(activity);
    }

}
