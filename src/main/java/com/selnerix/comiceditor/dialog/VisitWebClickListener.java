/*
 * Handler for the image button; it opens the web page through InfoDialog.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class VisitWebClickListener implements View.OnClickListener  {
	final InfoDialog parent;

	VisitWebClickListener(InfoDialog dialog) {
		this.parent = dialog;
	}
	@Override
	public void onClick(View v) {
		parent.openWebsite();
	}
}
