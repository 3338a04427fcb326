/*
 * Click handler for the text colour swatch. Any AppConfig.getZoom() value other than 0 shows the
 * full-version notice with a TextColorCallback. A value of 0 opens the colour chooser at the
 * current colour, and TextColorListener stores the pick.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

import com.selnerix.comiceditor.AppConfig;
import com.selnerix.comiceditor.ComicEditorActivity;

class TextColorClickListener implements View.OnClickListener {

    final TextClipDialog dialog;

    TextColorClickListener(TextClipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.getZoom() != 0) {
            final ComicEditorActivity activity = (ComicEditorActivity) dialog.getOwnerActivity();
            BalloonDialog.showFullVersionNotice(false, new TextColorCallback(TextColorClickListener.this, activity));
        } else {
            BalloonDialog.showImageChooser(dialog.color, new TextColorListener(TextColorClickListener.this));
        }
    }
}
