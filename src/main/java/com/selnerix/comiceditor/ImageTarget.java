package com.selnerix.comiceditor;

/**
 * Target of an ActionMenu: receives the value of the chosen entry.
 */
public interface ImageTarget {
	void onAction(int value);
}
