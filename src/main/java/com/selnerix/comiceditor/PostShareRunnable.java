/*
 * Starts the activity's share step after ShareRunnable has written the JPEG.
 */
package com.selnerix.comiceditor;

class PostShareRunnable implements Runnable {
    PostShareRunnable(ShareRunnable sr) {
        shareTask = sr;
    }

    final ShareRunnable shareTask;

    @Override
    public void run() {
        shareTask.activity.shareComic();
    }
}
