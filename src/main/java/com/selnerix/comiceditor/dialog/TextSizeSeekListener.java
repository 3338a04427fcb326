/*
 * Mirrors each move of the text size seek bar in the size label and the body text preview.
 */
package com.selnerix.comiceditor.dialog;

import android.widget.SeekBar;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TextClipDialog dialog;

    TextSizeSeekListener(TextClipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        dialog.sizeText.setText("" + (progress + 6));
        // Size is progress plus 6, the same offset that populate and confirm use, so progress 12
        // shows and previews 18.
        int size = progress + 6;
        dialog.bodyText.setTextSize(size < 0 ? 0 : size);
    }

}
