/*
 * Opens the font picker from the bubble dialog. The BubbleFontSelectListener it passes stores the
 * chosen font and previews it in the text box.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class BubbleFontClickListener implements View.OnClickListener {

    final BubbleDialog parent;

    BubbleFontClickListener(BubbleDialog bubbleDialog) {
        this.parent = bubbleDialog;
    }

    @Override
    public void onClick(View v) {
        BalloonDialog.showFontPicker(new BubbleFontSelectListener(BubbleFontClickListener.this));
    }

}
