/*
 * Handler for the link text; like VisitWebClickListener, it opens the web page.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class WebLinkClickListener implements View.OnClickListener {
	final InfoDialog parent;

	WebLinkClickListener(InfoDialog dialog) {
		this.parent = dialog;
	}
	
	@Override
	public void onClick(View v) {
		parent.openWebsite();
	}
}
