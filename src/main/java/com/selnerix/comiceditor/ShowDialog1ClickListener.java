/*
 * On click, asks the activity for its managed dialog with id 1 through Activity.showDialog.
 */
package com.selnerix.comiceditor;

import android.view.View;

class ShowDialog1ClickListener implements View.OnClickListener {
    final ComicEditorActivity activity;

    ShowDialog1ClickListener(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(1);
    }
}
