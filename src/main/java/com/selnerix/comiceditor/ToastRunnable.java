/*
 * Runnable that holds a message and, when run, shows it as a short toast with the activity as
 * context.
 */
package com.selnerix.comiceditor;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    private final String msg;

    final ComicEditorActivity activity;

    ToastRunnable(ComicEditorActivity activity, String message) {
        this.activity = activity;
        msg = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
