/*
 * Accept button handler for YesNoDialog. It calls the callback's onConfirm with an empty string,
 * then dismisses. With no callback, the click is ignored.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class YesClickListener implements View.OnClickListener {

    final YesNoDialog parent;

    YesClickListener(YesNoDialog yesNoDialog) {
        this.parent = yesNoDialog;
    }

    @Override
    public void onClick(View v) {
        if (parent.callback != null) {
            parent.callback.onConfirm("");
            parent.dismiss();
        }
    }

}
