package com.selnerix.comiceditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selnerix.comiceditorlite.R;

/**
 * Activity tasks shared by both packages: redraw the page, the Lite banner tap and the Lite share
 * text.
 */
public class ActivityActions {

	public static void refresh(ComicEditorActivity activity) {
		if (activity.pageView != null) {
			activity.pageView.invalidate();
		}
	}

	/**
	 * Opens the full edition's store page; without a store app a toast says so.
	 */
	public static void perform(ComicEditorActivity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.dlg_fullversionurl)));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException err) {
			Toast.makeText(activity, activity.getString(R.string.dlg_nomarket), Toast.LENGTH_SHORT).show();
		}
	}

	public static String getShareText(ComicEditorActivity activity) {
		return activity.getString(R.string.dlg_sharetext);
	}
}
