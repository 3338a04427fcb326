package com.selnerix.comiceditor;

import android.view.View;

import com.selnerix.comiceditor.dialog.BalloonDialog;

class ShowVignetteDialogClickListener implements View.OnClickListener {
    final ComicEditorActivity activity;

    ShowVignetteDialogClickListener(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Shows the info dialog. The stored activity is not used.
        BalloonDialog.showInfo();
    }
}
