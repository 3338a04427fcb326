/*
 * Forwards touches to the activity's scroller, passing the current horizontal and vertical scroll
 * positions as the offset. A handled touch stamps lastTouchTime and is consumed; otherwise
 * isRecentTouch decides.
 */
package com.selnerix.comiceditor;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener {
    final ComicEditorActivity activity;

    PageTouchListener(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.scroller.handleTouch(activity, event, activity.hscrollView.getScrollX(), activity.scrollView.getScrollY())) {
            activity.lastTouchTime = System.currentTimeMillis();
            return true;
        }
        return activity.isRecentTouch();
    }
}
