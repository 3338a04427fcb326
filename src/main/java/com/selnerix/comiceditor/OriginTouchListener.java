/*
 * Forwards touches to the activity's scroller with a zero scroll offset. A handled touch stamps
 * lastTouchTime and is consumed; otherwise isRecentTouch decides whether to consume it.
 */
package com.selnerix.comiceditor;

import android.view.MotionEvent;
import android.view.View;

class OriginTouchListener implements View.OnTouchListener {
    final ComicEditorActivity activity;

    OriginTouchListener(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.scroller.handleTouch(activity, event, 0.0F, 0.0F)) {
            activity.lastTouchTime = System.currentTimeMillis();
            return true;
        }
        return activity.isRecentTouch();
    }
}
