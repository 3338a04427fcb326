/*
 * Click handler for the bubble outline swatch. It opens the colour chooser at the current outline
 * colour, and BubbleOutlineColorListener stores the pick.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class BubbleColorClickListener implements View.OnClickListener {

    final BubbleDialog parent;

    BubbleColorClickListener(BubbleDialog bubbleDialog) {
        this.parent = bubbleDialog;
    }

    @Override
    public void onClick(View v) {
        BalloonDialog.showImageChooser(parent.outlineColor, new BubbleOutlineColorListener(BubbleColorClickListener.this));
    }

}
