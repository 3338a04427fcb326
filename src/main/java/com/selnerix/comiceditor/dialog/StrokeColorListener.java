/*
 * Stores a picked colour through StrokeDialog's parent field, in that object's textColor, and
 * repaints its strokePanel swatch.
 */
package com.selnerix.comiceditor.dialog;

class StrokeColorListener implements ComicEditorListener {

    final StrokeDialog parent;

    StrokeColorListener(StrokeDialog strokeDialog) {
        this.parent = strokeDialog;
    }

    @Override
    public void onColorChosen(int color) {
        parent.parent.textColor = color;
        parent.parent.strokePanel.setColor(color);
    }

}
