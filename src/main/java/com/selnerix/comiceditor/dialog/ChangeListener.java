/*
 * Callback for dialogs that either confirm with a text or cancel.
 */
package com.selnerix.comiceditor.dialog;

public interface ChangeListener {
	public void onConfirm(String text);
	public void onCancel();
}
