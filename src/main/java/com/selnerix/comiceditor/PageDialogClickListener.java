package com.selnerix.comiceditor;

import android.view.View;

import com.selnerix.comiceditor.dialog.BalloonDialog;

/**
 * Opens the colour picker seeded with the current page's background colour.
 */
class PageDialogClickListener implements View.OnClickListener {
    PageDialogClickListener(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void onClick(View v) {
        BalloonDialog.showImageChooser(activity.pageView.getPage().getBackgroundColor(), false, activity);
    }
}
