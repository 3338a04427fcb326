/*
 * Single-method callback for a cancelled action, taking no arguments.
 */
package com.selnerix.comiceditor.dialog;

public interface CancelCallback {
	 void onCancel();
}
