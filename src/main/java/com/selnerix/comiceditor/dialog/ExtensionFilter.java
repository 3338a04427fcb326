/*
 * Filename filter for FileChooserDialog that accepts a name only when it ends with the given
 * suffix, compared case-sensitively.
 */
package com.selnerix.comiceditor.dialog;

import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter {
	final FileChooserDialog parent;
	private final String filter;

	ExtensionFilter(FileChooserDialog dialog,String filter) {
		this.parent = dialog;
		this.filter=filter;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return (filename.endsWith(filter));
	}
}
