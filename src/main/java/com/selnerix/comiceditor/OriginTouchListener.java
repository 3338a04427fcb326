package com.selnerix.comiceditor;

import android.view.MotionEvent;
import android.view.View;

class OriginTouchListener implements android.view.View.OnTouchListener {
    final ComicEditorActivity activity;

    OriginTouchListener(ComicEditorActivity comiceditoractivity) {
        this.activity = comiceditoractivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag;
        // Both offsets are passed as 0, so scrolling never shifts these touches. A handled touch
        // records its time, as in the page listener.
        if (activity.scroller.handleTouch(activity, motionevent, 0.0F, 0.0F)) {
            activity.lastTouchTime = System.currentTimeMillis();
            flag = true;
        } else {
            flag = activity.isRecentTouch();
        }
        return flag;
    }
}
