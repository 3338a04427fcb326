/*
 * On click, scrolls the activity's vertical scroll view up by pageMargin pixels, and ScrollView
 * stops at the top.
 */
package com.selnerix.comiceditor;

import android.view.View;

class ScrollUpClickListener implements View.OnClickListener {
    final ComicEditorActivity activity;

    ScrollUpClickListener(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.scrollView.scrollBy(0, -ComicEditorActivity.pageMargin);
    }
}
