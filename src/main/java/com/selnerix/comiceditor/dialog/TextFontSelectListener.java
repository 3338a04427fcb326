/*
 * Records the chosen font on the text dialog for the confirm step to apply, and previews it in the
 * body text. The font is dereferenced, so it must be non-null.
 */
package com.selnerix.comiceditor.dialog;

import com.selnerix.comiceditor.FontEntry;

class TextFontSelectListener implements FontPickerListener {

    final TextFontClickListener parent;

    TextFontSelectListener(TextFontClickListener textFontClickListener) {
        this.parent = textFontClickListener;
    }

    @Override
    public void onFontChosen(FontEntry font) {
        parent.dialog.font = font;
        parent.dialog.bodyText.setTypeface(font.getTypeface());
    }

}
