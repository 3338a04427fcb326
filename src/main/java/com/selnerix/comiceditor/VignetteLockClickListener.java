/*
 * Each click flips the selection overlay's auto-place flag. It then sets the lock button's icon
 * and shows a toast for the new state: locked icon and vignettelocked when auto-place is on,
 * unlocked icon and vignetteunlocked otherwise.
 */
package com.selnerix.comiceditor;

import android.view.View;

import com.selnerix.comiceditorlite.R;

class VignetteLockClickListener implements View.OnClickListener {
    final ComicEditorActivity activity;

    VignetteLockClickListener(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pageView.getSelector().setAutoPlace(!activity.pageView.getSelector().isAutoPlace());
        // The flag is read back after the flip, so the icon and toast show the stored value.
        if (activity.pageView.getSelector().isAutoPlace()) {
            activity.btnlocked.setImageDrawable(activity.lockedIcon);
            activity.showToast(R.string.vignettelocked);
        } else {
            activity.btnlocked.setImageDrawable(activity.unlockedIcon);
            activity.showToast(R.string.vignetteunlocked);
        }
    }
}
