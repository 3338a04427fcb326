/*
 * Stores the colour picked for the bubble outline in the dialog's outlineColor, which confirm
 * applies, and repaints the outline swatch.
 */
package com.selnerix.comiceditor.dialog;

class BubbleOutlineColorListener implements ComicEditorListener {

    final BubbleColorClickListener parent;

    BubbleOutlineColorListener(BubbleColorClickListener bubbleColorClickListener) {
        this.parent = bubbleColorClickListener;
    }

    @Override
    public void onColorChosen(int color) {
        parent.parent.outlineColor = color;
        parent.parent.outlinePanel.setColor(color);
    }

}
