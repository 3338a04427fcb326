/*
 * Mirrors each move of the bubble size seek bar in the size label and the body text preview.
 */
package com.selnerix.comiceditor.dialog;

import android.widget.SeekBar;

class BubbleTextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BubbleDialog parent;

    BubbleTextSizeSeekListener(BubbleDialog bubbleDialog) {
        this.parent = bubbleDialog;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        parent.sizeText.setText("" + (progress + 6));
        // Progress 0 maps to size 6 and progress 10 to 16. The clamp to 0 only takes effect if
        // progress is below -6.
        int size = progress + 6;
        parent.bodyText.setTextSize(size < 0 ? 0 : size);
    }

}
