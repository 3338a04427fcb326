package com.selnerix.comiceditor;

import android.view.MotionEvent;
import android.view.View;

class TopEdgeTouchListener implements android.view.View.OnTouchListener {
    final ComicEditorActivity activity;

    TopEdgeTouchListener(ComicEditorActivity comiceditoractivity) {
        this.activity = comiceditoractivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag;
        // Only the horizontal offset is passed and y is 0, so vertical scroll does not shift these
        // touches. The result follows the page listener.
        if (activity.scroller.handleTouch(activity, motionevent, activity.hscrollView.getScrollX(), 0.0F)) {
            activity.lastTouchTime = System.currentTimeMillis();
            flag = true;
        } else {
            flag = activity.isRecentTouch();
        }
        return flag;
    }
}
