/*
 * Callback that receives the file picked in FileChooserDialog.
 */
package com.selnerix.comiceditor.dialog;

import java.io.File;

public interface ColorListener {
	public void openComicFile(File file);
}
