/*
 * Opens ComicEditorActivity.pendingFile: the store opens the title formed from the file name
 * without EXTENSION, inside the file's parent directory. The activity then receives the resulting
 * comic, and PostOpenRunnable is posted to show the current page.
 */
package com.selnerix.comiceditor;

import com.selnerix.comiceditorlite.R;

class OpenRunnable implements Runnable {
    OpenRunnable(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void run() {
        try {
            // For example, /sd/comics/abc.cmx opens the title abc in /sd/comics.
            if (AppConfig.getStore().open(ComicEditorActivity.pendingFile.getParentFile().getAbsoluteFile(), ComicEditorActivity.pendingFile.getName().replace(Comic.EXTENSION, ""))) {
                activity.showMessage(AppConfig.getStore().getTitle());
            }
            else
            {
                // The store is reset before applyComic, so the UI always receives a usable
                // one-page comic.
                AppConfig.getStore().reset();
                String errMsg = activity.getResources().getString(R.string.erroropening);
                activity.showMessage(errMsg);
            }
            activity.applyComic(AppConfig.getStore());
            activity.handler.post(new PostOpenRunnable(this));
        }
        catch (Exception error) {
            // An exception only shows its message, and the loading dialog is still dismissed
            // below.
            activity.showMessage(error.getMessage());
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
