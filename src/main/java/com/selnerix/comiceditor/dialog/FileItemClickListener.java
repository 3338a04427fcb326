/*
 * On a tap, closes the chooser first and then passes the File at the tapped position to the
 * chooser's listener, if one is set.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FileChooserDialog parent;
	
	FileItemClickListener(FileChooserDialog dialog) {
		this.parent = dialog;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		parent.dismiss();
		if (parent.listener != null) {
			parent.listener.openComicFile( parent.files[position]);
		}
	}
}
