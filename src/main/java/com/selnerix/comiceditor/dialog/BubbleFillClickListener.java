/*
 * Click handler for the bubble fill swatch. When AppConfig.getEffectiveZoom() returns 1, it shows
 * the full-version notice with a BubbleColorCallback. Otherwise it opens the colour chooser at the
 * current fill colour, and BubbleTextColorListener stores the pick as fillColor.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

import com.selnerix.comiceditor.AppConfig;
import com.selnerix.comiceditor.ComicEditorActivity;

class BubbleFillClickListener implements View.OnClickListener {

    final BubbleDialog parent;

    BubbleFillClickListener(BubbleDialog bubbleDialog) {
        this.parent = bubbleDialog;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.getEffectiveZoom() == 1) {
            final ComicEditorActivity activity = (ComicEditorActivity) parent.getOwnerActivity();
            BalloonDialog.showFullVersionNotice(false, new BubbleColorCallback(BubbleFillClickListener.this, activity));
        } else {
            BalloonDialog.showImageChooser(parent.fillColor, new BubbleTextColorListener(BubbleFillClickListener.this));
        }
    }
}
