/*
 * Shows every clip-art name from ClipArt.getIconNames as an icon in an auto-fitting grid of 80-dp
 * cells, through an inner adapter over the same array. The names are read once in the constructor,
 * so adapter positions and the positions passed to the listener index the same array.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selnerix.comiceditor.ClipArt;
import com.selnerix.comiceditorlite.R;

/**
 * Grid of the clip-art icons. A tap closes it and hands the icon's index and name to the
 * FileListener.
 */
public class OptionListDialog extends Dialog implements AdapterView.OnItemClickListener {

	private FileListener listener;
	private final String[] names;
	private final int size;

	public OptionListDialog(Context context) {
		super(context, R.style.fullscreendialogstyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		names = ClipArt.getIconNames();
		size = (int) (80 * context.getResources().getDisplayMetrics().density);
		GridView grid = new GridView(context);
		grid.setColumnWidth(size);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setAdapter(new IconAdapter());
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	public void setListener(FileListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid is dismissed before the listener runs; with no listener a tap only closes it.
		dismiss();
		if (listener != null) {
			listener.addClipart(position, names[position]);
		}
	}

	private class IconAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView v = (ImageView) convertView;
			// Layout, scaling and padding are set only on new views; a recycled view keeps them
			// and gets just a new bitmap.
			if (v == null) {
				v = new ImageView(getContext());
				v.setLayoutParams(new AbsListView.LayoutParams(size, size));
				v.setScaleType(ImageView.ScaleType.FIT_CENTER);
				v.setPadding(8, 8, 8, 8);
			}
			// The icon is loaded from ClipArt on every bind, recycled views included.
			v.setImageBitmap(ClipArt.loadIcon(names[position]));
			return v;
		}
	}
}
