/*
 * The editor's tools; each constant has an integer flag, a power of two except None at zero.
 */
package com.selnerix.comiceditor;

public enum ToolMode {
	Brush (1),
	Pen (2),
	Line (4),
	ColorCapture (8),
	None (0),
	Gallery (16),
	Camera (32),
	Bucket (64),
	Zoom (128),
	Canc (256)
	;
	
	@SuppressWarnings("unused")
	private int value;
	
	private ToolMode(int value) {
		this.value = value;
	}
}
