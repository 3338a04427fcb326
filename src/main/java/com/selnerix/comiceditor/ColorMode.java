/*
 * Enumerates image color modes, each carrying a distinct zero or power-of-two integer value.
 */
package com.selnerix.comiceditor;

public enum ColorMode {
	RGB(0),
	BW(1),
	BWQ(2),
	PAINT(4),
	SEPIA(8),
	R(16),
	G(32),
	B(64),
	NORMAL(128),
	GRAY(256);
	
	private int value;
	
	private ColorMode(int value) {
		this.value =value;
	}
	
	public int getValue() { return value; }
}
