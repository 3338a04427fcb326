/*
 * Task that TextColorCallback posts after closing the text dialog. It calls
 * ActivityActions.refresh on the activity captured when the colour swatch was clicked.
 */
package com.selnerix.comiceditor.dialog;

import com.selnerix.comiceditor.ActivityActions;
import com.selnerix.comiceditor.ComicEditorActivity;

class TextRefreshRunnable implements Runnable {

    final TextColorCallback parent;
    private final ComicEditorActivity activity;

    TextRefreshRunnable(TextColorCallback parent, ComicEditorActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityActions.refresh(activity);
    }

}
