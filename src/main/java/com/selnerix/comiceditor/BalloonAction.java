package com.selnerix.comiceditor;

import android.content.Context;

/**
 * The editor of a page element, opened from the selection's edit button.
 */
public interface BalloonAction {
	boolean onAction(Context context, Balloon balloon);
}
