/*
 * Stores the colour chosen from the fill swatch as the bubble dialog's fillColor, which confirm
 * applies, and repaints the fill panel.
 */
package com.selnerix.comiceditor.dialog;

class BubbleTextColorListener implements ComicEditorListener {

    final BubbleFillClickListener parent;

    BubbleTextColorListener(BubbleFillClickListener bubbleFillClickListener) {
        this.parent = bubbleFillClickListener;
    }

    @Override
    public void onColorChosen(int color) {
        parent.parent.fillColor = color;
        parent.parent.fillPanel.setColor(color);
    }

}
