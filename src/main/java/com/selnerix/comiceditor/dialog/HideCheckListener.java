/*
 * Writes the what's-new checkbox to AppConfig inverted. Ticking it sets the show flag to false,
 * and unticking sets it to true.
 */
package com.selnerix.comiceditor.dialog;

import android.widget.CompoundButton;

import com.selnerix.comiceditor.AppConfig;

class HideCheckListener implements CompoundButton.OnCheckedChangeListener {

    final WhatsNewDialog parent;

    HideCheckListener(WhatsNewDialog whatsNewDialog) {
        this.parent = whatsNewDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean value) {
        AppConfig.setShowWhatNew(!value);
    }
}
