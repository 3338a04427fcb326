/*
 * Callbacks a drawing tool sends for picked colors, zoom, scroll and pixel changes.
 */
package com.selnerix.comiceditor;

public interface ToolListener {
	void onColorChanged(int color);
	void onScale(float centerX, float centerY, float factor);
	void onScroll(float dx, float dy);
	void onAfterChange();
	void onBeforeChange();
}
