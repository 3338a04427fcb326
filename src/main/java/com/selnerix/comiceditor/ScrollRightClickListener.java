/*
 * On each click, scrolls the activity's horizontal scroll view right by
 * ComicEditorActivity.pageMargin pixels.
 */
package com.selnerix.comiceditor;

import android.view.View;

class ScrollRightClickListener implements View.OnClickListener {
    ScrollRightClickListener(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void onClick(View v) {
        activity.hscrollView.scrollBy(ComicEditorActivity.pageMargin, 0);
    }
}
