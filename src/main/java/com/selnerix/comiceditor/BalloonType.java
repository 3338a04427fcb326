/*
 * Balloon shapes, each tied to a fixed integer code that Bubble writes to and reads from JSON.
 */
package com.selnerix.comiceditor;

public enum BalloonType {
	NORMAL_ROUND(1),
	THINK(5),
	NORMAL_SQUARE(2),
	SQUARE(3),
	ROUND_SQUARE(4),
	NORMAL_SQUARE_DX(7),
	THINK_DX(6),
	NORMAL_ROUND_DX(8);
	
	private int value;
	BalloonType(int value){
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
