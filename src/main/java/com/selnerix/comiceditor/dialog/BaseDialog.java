/*
 * Dialog base whose back press calls the cancel callback and then dismisses. With no callback set,
 * back is ignored and the dialog stays open.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

	private CancelCallback callback;

	@Override
	public void onBackPressed() {
		if (callback != null) {
			callback.onCancel();
			dismiss();
		}
	}

	protected BaseDialog(Context context, CancelCallback callback) {
		super(context);
		this.callback = callback;
	}
}
