/*
 * Stores the picked text colour in the dialog's color field, which confirm applies to the item,
 * and repaints the colour swatch.
 */
package com.selnerix.comiceditor.dialog;

class TextColorListener implements ComicEditorListener {

    final TextColorClickListener parent;

    TextColorListener(TextColorClickListener textColorClickListener) {
        this.parent = textColorClickListener;
    }

    @Override
    public void onColorChosen(int color) {
        parent.dialog.color = color;
        parent.dialog.colorPanel.setColor(color);
    }
}
