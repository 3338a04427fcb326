package com.selnerix.comiceditor;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    private final String msg;

    final ComicEditorActivity activity;

    ToastRunnable(ComicEditorActivity comiceditoractivity, String s) {
        this.activity = comiceditoractivity;
        msg = s;
    }

    @Override
    public void run() {
        // Shows msg as a short toast when run, since flag 0 is LENGTH_SHORT.
        Toast.makeText(activity, msg, 0).show();
    }
}
