/*
 * Stores the chosen font in the bubble dialog, where the confirm step applies it, and previews it
 * in the body text. The font is dereferenced, so it must not be null.
 */
package com.selnerix.comiceditor.dialog;

import com.selnerix.comiceditor.FontEntry;

class BubbleFontSelectListener implements FontPickerListener {

    final BubbleFontClickListener parent;

    BubbleFontSelectListener(BubbleFontClickListener bubbleFontClickListener) {
        this.parent = bubbleFontClickListener;
    }

    @Override
    public void onFontChosen(FontEntry font) {
        parent.parent.font = font;
        parent.parent.bodyText.setTypeface(font.getTypeface());
    }

}
