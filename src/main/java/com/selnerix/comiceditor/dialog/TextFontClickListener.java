/*
 * Opens the font picker for the text dialog, passing a TextFontSelectListener that records and
 * previews the chosen font.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class TextFontClickListener implements View.OnClickListener {

    final TextClipDialog dialog;

    TextFontClickListener(TextClipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BalloonDialog.showFontPicker(new TextFontSelectListener(TextFontClickListener.this));
    }

}
