/*
 * Passes every click on its view to ActivityActions.perform for the activity it was built with.
 */
package com.selnerix.comiceditor;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    ActionClickListener(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void onClick(View v) {
        ActivityActions.perform(activity);
    }
}
