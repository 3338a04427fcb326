/*
 * Forwards touches to the activity's scroller with the horizontal scroll position and a zero
 * vertical offset. A handled touch stamps lastTouchTime and is consumed; otherwise isRecentTouch
 * decides.
 */
package com.selnerix.comiceditor;

import android.view.MotionEvent;
import android.view.View;

class TopEdgeTouchListener implements View.OnTouchListener {
    final ComicEditorActivity activity;

    TopEdgeTouchListener(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.scroller.handleTouch(activity, event, activity.hscrollView.getScrollX(), 0.0F)) {
            activity.lastTouchTime = System.currentTimeMillis();
            return true;
        }
        return activity.isRecentTouch();
    }
}
