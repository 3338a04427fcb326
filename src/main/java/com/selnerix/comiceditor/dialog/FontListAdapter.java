/*
 * List adapter for the font picker that draws each FontEntry as a row in its own typeface. Entries
 * arrive through add, called from FontPickerDialog.loadFonts. getView reuses a row it is handed
 * and otherwise builds a TextView with dp-based padding and the theme's medium inverse text style.
 * It then sets the name, typeface and tag on every call.
 */
package com.selnerix.comiceditor.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerix.comiceditor.FontEntry;

import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {
    private Context context=null;
    /**
     * Raw list of FontEntry objects, cast back to FontEntry where they are read.
     */
    private ArrayList fonts=new ArrayList();
    final FontPickerDialog picker;

    public FontListAdapter(FontPickerDialog dialog, Context context) {
		picker = dialog;
		this.context=context;
	}
    /**
     * Converts dp to pixels for the screen's density; for example, 13 dp is 26 px at density 2.
     */
    private float toPixels(Resources res,int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
    public void add(FontEntry fe) {
    	fonts.add(fe);
    }
	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int position) {
		return fonts.get(position);
	}

	@Override
	public long getItemId(int position) {
        return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FontEntry fe=(FontEntry)getItem(position);
		
        TextView textView=null;
		// Resources come from the picker's activity, while the TextView itself is built with the
		// adapter's context.
		Resources res=picker.activity.getResources();
		if (convertView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding((int)toPixels(res,13), 0, (int)toPixels(res,13), 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            Resources.Theme theme = context.getTheme();
            TypedValue textAppearance= new TypedValue();
            // The text style is applied only if the theme resolves the attribute; otherwise the
            // TextView keeps its default look.
            if (theme.resolveAttribute(android.R.attr.textAppearanceMediumInverse, textAppearance, true)) {
            	textView.setTextAppearance(context, textAppearance.resourceId);
            }
            // setMinHeight takes pixels, so unlike the padding this value is not scaled by
            // density.
            textView.setMinHeight(56);
            textView.setCompoundDrawablePadding((int)toPixels(res,12));
    	} else {
            textView = (TextView) convertView;
    	}

    	

        // These are set on every call so that a reused row shows this position's font and not the
        // one it held before.
        textView.setTag(fe);
        textView.setText(fe.getName());
        textView.setTypeface(fe.getTypeface());
        return textView;
	}


}
