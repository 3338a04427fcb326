/*
 * Builds its whole layout in code: a title, sixteen fixed colours in rows of four, an opacity bar
 * from 0 to 255, and a row with the start swatch and OK. Every swatch, the start swatch included,
 * and OK share one onClick. It puts the bar's value into the top byte of the picked colour,
 * dismisses the dialog and then calls the listener. Callers set the alpha mode and the start
 * colour before showing it; setColor only moves the bar while the bar is visible.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnerix.comiceditorlite.R;

/**
 * Colour picker: a grid of swatches plus the start colour, and an opacity bar when alpha is
 * allowed. A tapped swatch, or OK for the start colour, goes to the listener with the chosen
 * opacity.
 */
public class ImageChooserDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private static final int[] COLORS = {
		Color.BLACK, 0xFF606060, 0xFFA0A0A0, Color.WHITE,
		0xFFE00000, 0xFFFF8000, 0xFFFFE000, 0xFF804000,
		0xFF00C000, 0xFF006000, 0xFF00E0E0, 0xFF0060FF,
		0xFF000080, 0xFF8000C0, 0xFFFF00FF, 0xFFFFA0C0 };

	private final ColorPickerPanelView startPanel;
	private final SeekBar alphaBar;
	private final TextView alphaText;
	private final ImageButton okButton;
	private ComicEditorListener listener;
	private int startColor;

	public ImageChooserDialog(Context context) {
		super(context, R.style.fullscreendialogstyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 48 density-independent pixels converted to screen pixels; e.g. density 2 gives 96-pixel
		// swatches and 24-pixel padding.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(size / 4, size / 4, size / 4, size / 4);
		TextView title = new TextView(context);
		title.setText(R.string.dlg_colorpicker);
		title.setTextSize(20);
		root.addView(title);

		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// A new row starts at indices 0, 4, 8 and 12; because index 0 starts one, row is never
			// null when a swatch is added.
			if (i % 4 == 0) {
				row = new LinearLayout(context);
				root.addView(row);
			}
			row.addView(newSwatch(context, COLORS[i], size));
		}

		alphaText = new TextView(context);
		alphaText.setText(R.string.dlg_transparency);
		root.addView(alphaText);
		alphaBar = new SeekBar(context);
		alphaBar.setMax(255);
		alphaBar.setOnSeekBarChangeListener(this);
		// As wide as four swatches, not counting their margins.
		root.addView(alphaBar, new LinearLayout.LayoutParams(size * 4, LinearLayout.LayoutParams.WRAP_CONTENT));

		row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		startPanel = newSwatch(context, Color.BLACK, size);
		row.addView(startPanel);
		okButton = new ImageButton(context);
		okButton.setImageResource(R.drawable.ok);
		okButton.setOnClickListener(this);
		row.addView(okButton);
		root.addView(row);
		setContentView(root);
	}

	private ColorPickerPanelView newSwatch(Context context, int color, int size) {
		ColorPickerPanelView v = new ColorPickerPanelView(context);
		v.setColor(color);
		v.setOnClickListener(this);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
		p.setMargins(4, 4, 4, 4);
		v.setLayoutParams(p);
		return v;
	}

	/**
	 * Shows or hides the opacity bar; without it the chosen colour is opaque.
	 */
	public void setAlphaEnabled(boolean alpha) {
		alphaBar.setVisibility(alpha ? View.VISIBLE : View.GONE);
		alphaText.setVisibility(alpha ? View.VISIBLE : View.GONE);
		// A hidden bar is pinned at 255, so withAlpha gives opaque colours.
		if (!alpha) {
			alphaBar.setProgress(255);
		}
	}

	/**
	 * The start colour is shown beside OK, and the opacity bar starts at its alpha.
	 */
	public void setColor(int color) {
		startColor = color;
		if (alphaBar.getVisibility() == View.VISIBLE) {
			alphaBar.setProgress(Color.alpha(color));
		}
		startPanel.setColor(withAlpha(color));
	}

	public void setListener(ComicEditorListener listener) {
		this.listener = listener;
	}

	private int withAlpha(int color) {
		// Replaces the alpha byte with the bar's value from 0 to 255; e.g. 0xFF0060FF at progress
		// 128 gives 0x800060FF.
		return (color & 0x00FFFFFF) | (alphaBar.getProgress() << 24);
	}

	@Override
	public void onClick(View v) {
		// The start swatch also goes through the cast. Its shown colour already carries the bar's
		// alpha, so tapping it gives the same result as OK.
		int color = withAlpha(v == okButton ? startColor : ((ColorPickerPanelView) v).getColor());
		dismiss();
		if (listener != null) {
			listener.onColorChosen(color);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only the start swatch previews the opacity; the grid swatches stay as listed.
		startPanel.setColor(withAlpha(startColor));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
