/*
 * Draws a clickable colour swatch. setColor and setEnabled both invalidate, so onDraw repaints
 * with the new colour or the disabled look. onDraw paints in layers: a white ground, then the
 * colour, then a border, and for a disabled view a wash and a cross on top.
 */
package com.selnerix.comiceditor.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selnerix.comiceditorlite.R;

/**
 * Colour swatch: filled with its colour inside a border. When disabled it is greyed and crossed.
 */
public class ColorPickerPanelView extends View {

	private int color = Color.BLACK;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorPickerPanelView(Context context) {
		this(context, null);
	}

	public ColorPickerPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		paint.setStyle(Paint.Style.FILL);
		// white under the colour, so a transparent colour shows as light
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(color);
		// The colour is inset 2 pixels, leaving a white rim; the 2-pixel border stroke centred on
		// the 1-pixel inset covers exactly that rim, pixels 0 to 2.
		canvas.drawRect(2, 2, w - 2, h - 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(getResources().getColor(R.color.dlg_panelborder));
		canvas.drawRect(1, 1, w - 1, h - 1, paint);
		if (!isEnabled()) {
			paint.setStyle(Paint.Style.FILL);
			// Drawn last, over the colour and the border, so a disabled swatch looks faded
			// whatever its colour.
			paint.setColor(0x80C0C0C0);
			canvas.drawRect(0, 0, w, h, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(getResources().getColor(R.color.dlg_paneldisabled));
			canvas.drawLine(0, 0, w, h, paint);
			canvas.drawLine(0, h, w, 0, paint);
		}
	}
}
