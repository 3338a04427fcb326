/*
 * On click, asks the activity for its managed dialog with id 2 through Activity.showDialog.
 */
package com.selnerix.comiceditor;

import android.view.View;

class ShowDialog2ClickListener implements View.OnClickListener {
    final ComicEditorActivity activity;

    ShowDialog2ClickListener(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(2);
    }
}
