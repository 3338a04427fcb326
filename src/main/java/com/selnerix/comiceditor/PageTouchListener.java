package com.selnerix.comiceditor;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements android.view.View.OnTouchListener {
    final ComicEditorActivity activity;

    PageTouchListener(ComicEditorActivity comiceditoractivity) {
        this.activity = comiceditoractivity;
    }

    /**
     * Passes both scroll offsets to the scroller. A handled touch records its time; otherwise the
     * event is consumed only if isRecentTouch says so.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag;
        if (activity.scroller.handleTouch(activity, motionevent, activity.hscrollView.getScrollX(), activity.scrollView.getScrollY())) {
            activity.lastTouchTime = System.currentTimeMillis();
            flag = true;
        } else {
            flag = activity.isRecentTouch();
        }
        return flag;
    }
}
