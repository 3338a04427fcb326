/*
 * Runnable that calls ActivityActions.refresh with the activity of the
 * DelayedRefreshDialogCallback that created it.
 */
package com.selnerix.comiceditor;

class ViewRefreshRunnable implements Runnable {
    final DelayedRefreshDialogCallback callback;

    ViewRefreshRunnable(DelayedRefreshDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ActivityActions.refresh(callback.activity);
    }
}
