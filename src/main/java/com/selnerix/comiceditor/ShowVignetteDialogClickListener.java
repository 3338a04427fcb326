package com.selnerix.comiceditor;

import android.view.View;

import com.selnerix.comiceditor.dialog.BalloonDialog;

class ShowVignetteDialogClickListener implements android.view.View.OnClickListener {
    final ComicEditorActivity activity;

    ShowVignetteDialogClickListener(ComicEditorActivity comiceditoractivity) {
        this.activity = comiceditoractivity;
    }

    @Override
    public void onClick(View view) {
        // Calls the static BalloonDialog.showPanel. The stored activity is not used.
        BalloonDialog.showPanel();
    }
}
