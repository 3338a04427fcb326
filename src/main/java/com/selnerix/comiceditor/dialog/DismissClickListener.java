/*
 * Close button handler for the what's-new dialog. It only dismisses the dialog.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final WhatsNewDialog parent;

    DismissClickListener(WhatsNewDialog whatsNewDialog) {
        this.parent = whatsNewDialog;
    }

    @Override
    public void onClick(View v) {
        parent.dismiss();
    }
}
