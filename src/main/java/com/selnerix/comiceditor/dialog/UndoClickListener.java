/*
 * Forwards a click to the dialog's undo, which restores the newest pixel snapshot.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
	
	final CameraDialog dialog;

	UndoClickListener(CameraDialog d) {
		dialog=d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.undo();
		
	}

}
