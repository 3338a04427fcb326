/*
 * Builds a list menu from entries kept in three parallel lists, filled by addItem. createDialog
 * wraps this adapter in an AlertDialog that uses this object as its click listener. A click
 * dismisses the dialog through the activity's managed-dialog id and then passes that entry's value
 * to the target, if one is set. Rows are built from the lists each time the list draws them.
 */
package com.selnerix.comiceditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List menu of entries (icon, label, action value) shown as an activity-managed dialog. Choosing
 * an entry closes the menu and hands the entry's value to the target.
 */
public class ActionMenu extends BaseAdapter implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final int dialogId;
	/**
	 * Parallel with icons and values: index i in each list is one entry, so every add must append
	 * to all three.
	 */
	private final ArrayList<String> labels = new ArrayList<String>();
	private final ArrayList<Drawable> icons = new ArrayList<Drawable>();
	private final ArrayList<Integer> values = new ArrayList<Integer>();
	private ImageTarget target;

	public ActionMenu(Activity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	public void addItem(Resources res, int labelStringId, int iconId, int value) {
		addItem(res, res.getString(labelStringId), iconId, value);
	}

	public void addItem(Resources res, String label, int iconId, int value) {
		labels.add(label);
		icons.add(res.getDrawable(iconId));
		values.add(value);
	}

	public void setListener(ImageTarget target) {
		this.target = target;
	}

	public Dialog createDialog(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setAdapter(this, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismisses by id, so dialogId must match the id the activity used to show this dialog;
		// which is the row position and indexes values.
		activity.dismissDialog(dialogId);
		if (target != null) {
			target.onAction(values.get(which));
		}
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(activity);
			// 8 dp converted to pixels; for example, a density of 1.5 gives 12.
			int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			row.setCompoundDrawablePadding(pad);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setTextSize(18);
		}
		// Set on every call, since a recycled row still holds an earlier entry's text and icon.
		row.setText(labels.get(position));
		row.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), null, null, null);
		return row;
	}
}
