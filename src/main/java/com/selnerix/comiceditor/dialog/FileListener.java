/*
 * Callback given an index and a name by the option list dialog.
 */
package com.selnerix.comiceditor.dialog;

 public interface FileListener {
	public void addClipart(int index,String name);
}
