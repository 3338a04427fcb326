/*
 * Reuses SeekBar's horizontal logic by swapping width and height when measuring and sizing, then
 * rotating the canvas when drawing. Touch is handled here instead, turning the vertical position
 * into progress.
 */
package com.selnerix.comiceditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar turned a quarter turn: the bottom is 0 and the top is the maximum.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		// After the -90 degree turn the horizontal track would lie above the view; shifting by the
		// height brings it back inside.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// the thumb is placed in onSizeChanged, so the turned bar refreshes it there
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// After the turn, the left and right padding run along the height.
			int h = getHeight() - getPaddingLeft() - getPaddingRight();
			if (h <= 0)
				return true;
			// E.g. height 200, no padding, a touch at y 50: pos is 0.75, and with max 255 the
			// progress rounds to 191.
			float pos = (getHeight() - getPaddingLeft() - event.getY()) / h;
			int p = Math.round(Math.max(0f, Math.min(1f, pos)) * getMax());
			setProgress(p);
			break;
		}
		return true;
	}
}
