package com.selnerix.comiceditor;

/**
 * Refreshes holder.activity through ActivityActions when run.
 */
class DelayedActivityRefresh implements Runnable {
    final Holder holder;

    DelayedActivityRefresh(Holder accessHolder) {
        holder = accessHolder;
    }

    @Override
    public void run() {
        ActivityActions.refresh(holder.activity);
    }
}
