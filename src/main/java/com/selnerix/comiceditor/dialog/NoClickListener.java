/*
 * Cancel button handler for YesNoDialog. It calls the callback's onCancel before dismissing, and
 * with no callback the click does nothing and the dialog stays open.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class NoClickListener implements View.OnClickListener {

    final YesNoDialog parent;

    NoClickListener(YesNoDialog yesNoDialog) {
        this.parent = yesNoDialog;
    }

    @Override
    public void onClick(View v) {
        if (parent.callback != null) {
            parent.callback.onCancel();
            parent.dismiss();
        }
    }

}
