/*
 * Pairs a typeface with its display name and a lookup key built by FontManager.keyFor.
 */
package com.selnerix.comiceditor;

import android.graphics.Typeface;

public class FontEntry {
	private Typeface typeface;
	private String name;
	private String key;
	public FontEntry(Typeface typeface, String name) {
		super();
		this.typeface = typeface;
		this.name = name;
		this.key = FontManager.keyFor(name, typeface.getStyle());
	}
	public FontEntry(String name, int style) {
		super();
		// The system family is looked up by the lowercased name, so "Sans-Serif" becomes
		// "sans-serif". The key uses typeface.getStyle(), not the style argument.
		this.typeface = Typeface.create(name.toLowerCase(), style);
		this.name = name;
		this.key = FontManager.keyFor(name, typeface.getStyle());
	}
	public String getKey() {
		return this.key;
	}
	public String getName() {
		return this.name;
	}
	public Typeface getTypeface() {
		return this.typeface;
	}
}
