package com.selnerix.comiceditor;

/**
 * DrawingTool calls onBeforeChange and onAfterChange around each edit of surface pixels.
 */
public interface ToolListener {
	public abstract void onColorChanged(int color);
	public abstract void onScale(float centerX, float centerY, float factor);
	public abstract void onScroll(float dx, float dy);
	public abstract void onAfterChange();
	public abstract void onBeforeChange();
}
