/*
 * Click handler that closes the bubble dialog without writing anything to the bubble, then
 * refreshes the editor 200 ms later.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

import com.selnerix.comiceditor.ComicEditorActivity;

class DismissRefreshClickListener implements View.OnClickListener {

    final BubbleDialog parent;

    DismissRefreshClickListener(BubbleDialog bubbleDialog) {
        this.parent = bubbleDialog;
    }

    @Override
    public void onClick(View v) {
        // The activity is fetched before dismiss and passed to the runnable, so the runnable does
        // not need the dialog.
        final ComicEditorActivity activity = (ComicEditorActivity) parent.getOwnerActivity();

        parent.dismiss();
        activity.getHandler().postDelayed(new DismissRefreshRunnable(DismissRefreshClickListener.this, activity), 200);
    }
}
