package com.selnerix.comiceditor.dialog;

import android.view.View;

import com.selnerix.comiceditor.AppConfig;

class TextConfirmClickListener implements View.OnClickListener {

    final TextClipDialog dialog;

    TextConfirmClickListener(TextClipDialog dialog) {
        this.dialog = dialog;
    }

    //assegna i parametri opportuni a testo, colore e font del tesot selezionato e termina
    @Override
    public void onClick(View v) {
        if (dialog.element != null) {
            // The seek bar progress becomes the size by adding 6, so progress 10 saves 16.
            float textSize = dialog.sizeBar.getProgress() + 6;
            String text = dialog.bodyText.getText().toString();
            // At zoom 1 only the first 40 characters of the text are saved.
            if (AppConfig.getZoom() == 1 && text.length() > 40) {
                text = text.substring(0, 40);
            }
            dialog.element.setTextAndSize(text, textSize);
            dialog.element.setTextColor(dialog.color);
            // This is a reference comparison, so setFont runs only when a different FontEntry
            // object was picked.
            if (dialog.element.getFont() != dialog.font) {
                dialog.element.setFont(dialog.font);
            }
        }
        // The dialog closes even when no item was set, and the overlay redraw still follows.
        dialog.dismiss();

        // In case we have to manually redraw the view then do it...
        if (dialog.callback != null) {
            dialog.callback.invalidateAll();
        }
    }
}
