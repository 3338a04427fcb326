/*
 * Builds an AlertDialog listing the fonts from FontManager and reports the one picked through
 * FontPickerListener. The adapter is filled on construction and refilled only when empty, so
 * repeated createDialog calls share one list without duplicates. Both cancelling and choosing a
 * font close the dialog through activity.dismissDialog, using the id given at construction.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;

import com.selnerix.comiceditor.FontEntry;
import com.selnerix.comiceditor.FontManager;

public class FontPickerDialog implements DialogInterface.OnCancelListener,DialogInterface.OnDismissListener {

	FontListAdapter adapter=null;
	Activity activity=null;
	FontPickerListener listener=null;

	private int id=0;
	
	public FontPickerDialog(Activity activity, int id) {
		this.activity=activity;
		this.id=id;
		adapter=new FontListAdapter(this,activity);
		loadFonts(activity.getAssets());
	}

	final void dismiss() {
		activity.dismissDialog(id);
	}
	
	public Dialog createDialog(String title) {
		loadFonts(activity.getAssets());
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setAdapter(adapter, new FontItemClickListener(this));
		builder.setInverseBackgroundForced(true);
		
		AlertDialog dialog=builder.create();
		
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		return dialog;
	}
	
	protected void loadFonts(AssetManager am) {
		// Fills the adapter only while it is empty, so each entry is added once.
		if (adapter.getCount()==0) {
			for (FontEntry f : FontManager.getFonts()) {
				adapter.add(f);
			}
		}
	}

	public void setListener(FontPickerListener listener) {
		this.listener=listener;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dismiss();
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	
}
