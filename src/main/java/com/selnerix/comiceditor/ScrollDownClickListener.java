/*
 * On each click, scrolls the activity's vertical scroll view down by
 * ComicEditorActivity.pageMargin pixels.
 */
package com.selnerix.comiceditor;

import android.view.View;

class ScrollDownClickListener implements View.OnClickListener {
    ScrollDownClickListener(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void onClick(View v) {
        activity.scrollView.scrollBy(0, ComicEditorActivity.pageMargin);
    }
}
