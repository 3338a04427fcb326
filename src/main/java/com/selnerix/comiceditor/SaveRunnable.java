/*
 * Saves the store under its own title in the storage directory and reports success or failure with
 * a message. The saving dialog, when present, is dismissed afterwards on every path.
 */
package com.selnerix.comiceditor;

import android.content.res.Resources;
import android.util.Log;

import com.selnerix.comiceditorlite.R;

import java.io.IOException;

class SaveRunnable implements Runnable {
    SaveRunnable(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void run() {
        try {
            Resources res = activity.getResources();
            if (AppConfig.getStore().save(AppConfig.getStorageDir(), AppConfig.getStore().getTitle())) {
                activity.showMessage(res.getString(R.string.comicsaved));
            }
            else
            {
                activity.showMessage(res.getString(R.string.errorsaving));
            }
        }
        catch (IOException error) 
        {
            // An IOException is only logged, and no message is shown to the user.
            Log.w("ExternalStorage", "Error writing ", error);
        }
        if (activity.savingDialog != null) {
            activity.savingDialog.dismiss();
        }
    }
}
