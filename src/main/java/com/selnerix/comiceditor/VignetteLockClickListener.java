package com.selnerix.comiceditor;

import android.view.View;

import com.selnerix.comiceditorlite.R;

/**
 * Toggles whether the selector auto-places vignettes.
 */
class VignetteLockClickListener implements android.view.View.OnClickListener {
    final ComicEditorActivity activity;

    VignetteLockClickListener(ComicEditorActivity comiceditoractivity) {
        this.activity = comiceditoractivity;
    }

    @Override
    public void onClick(View view) {
        activity.pageView.getSelector().setAutoPlace(!activity.pageView.getSelector().isAutoPlace());
        // The icon and toast follow the state just set, showing locked when auto-place is on.
        if (activity.pageView.getSelector().isAutoPlace()) {
            activity.btnlocked.setImageDrawable(activity.lockedIcon);
            activity.showToast(R.string.vignettelocked);
            return;
        } else {
            activity.btnlocked.setImageDrawable(activity.unlockedIcon);
            activity.showToast(R.string.vignetteunlocked);
            return;
        }
    }
}
