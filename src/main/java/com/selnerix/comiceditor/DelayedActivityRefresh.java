/*
 * Runnable that, when run, calls ActivityActions.refresh with the activity held by the given
 * DialogCallbackAdapter.
 */
package com.selnerix.comiceditor;

class DelayedActivityRefresh implements Runnable {
    final DialogCallbackAdapter holder;

    DelayedActivityRefresh(DialogCallbackAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ActivityActions.refresh(holder.activity);
    }
}
