/*
 * Exports the store's current page as a JPEG to AppConfig.getImageFile and, on success, posts
 * PostShareRunnable 200 ms later to share it. Without a storage directory nothing is written and
 * the moundsd message is shown. The wait dialog, when present, is dismissed on every path before a
 * message appears or the share is posted.
 */
package com.selnerix.comiceditor;

import android.content.res.Resources;
import android.util.Log;

import com.selnerix.comiceditorlite.R;

import java.io.File;

class ShareRunnable implements Runnable {
    ShareRunnable(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void run() {
        try {
            Resources res = activity.getResources();
            if (AppConfig.getStorageDir() == null) {
                if (activity.waitDialog != null) {
                    activity.waitDialog.dismiss();
                }
                activity.showMessage(res.getString(R.string.moundsd));
            }
            else
            {
                File cartoonFile = AppConfig.getImageFile();
                // saveJpeg reports most failures by returning false, not by throwing, so this
                // branch handles the usual error case.
                if (AppConfig.getStore().saveJpeg(activity, cartoonFile)) {
                    if (activity.waitDialog != null) {
                        activity.waitDialog.dismiss();
                    }
                    // The share runs later on the handler, after the JPEG is fully written and the
                    // dialog is gone.
                    activity.handler.postDelayed(new PostShareRunnable(this), 200);
                }
                else
                {
                    if (activity.waitDialog != null) {
                        activity.waitDialog.dismiss();
                    }
                    
                    // Comic.lastError carries the reason set by saveJpeg.
                    activity.showMessage(res.getString(R.string.errorcreatingjpg) + ": " + Comic.lastError);
                }
            }
        }
        catch (Exception error) 
        {
            // An exception from getImageFile, saveJpeg or posting ends here, is logged, and is
            // then shown as its own message.
            Log.e("share", String.valueOf(error.getMessage()));
            if (activity.waitDialog != null) {
                activity.waitDialog.dismiss();
            }
            
            activity.showMessage(error.getMessage());
        }
    }
}
