/*
 * Builds the app's font list and an index for finding a font by name and style; init must run
 * before getFonts or find. init clears the cache, then adds seven fixed system family and style
 * pairs, then four styles of each file in the assets fonts folder. Every entry goes through
 * addFont, which keeps only the first entry per key, so the cache and the getFonts array share
 * insertion order with no duplicates. Any entry whose creation throws is skipped.
 */
package com.selnerix.comiceditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class FontManager {
	private static Hashtable fontCache=new Hashtable();
	/**
	 * Stays null until init has run.
	 */
	private static FontEntry[] fontList=null;
	private static AssetManager assets=null;
	
	/**
	 * The key is the lowercased name, a question mark and the style number, so keyFor("Serif",
	 * Typeface.BOLD) gives "serif?1" and lookups ignore the case of the name.
	 */
	public static String keyFor(String name, int style){
		StringBuilder b= new StringBuilder(name.toLowerCase());
		b.append("?");
		b.append(style);
		return b.toString();
	}
	public static void init(Context context){
		assets=context.getAssets();
		ArrayList fl=new ArrayList();
		fontCache.clear();
		//Setup the font pool: Setting system fonts
		try {
			addFont(fl, new FontEntry("Sans-Serif", Typeface.NORMAL));
		} catch (Exception e) {
		}
		try {
			addFont(fl, new FontEntry("Sans-Serif", Typeface.BOLD));
		} catch (Exception e) {
		}
		try {
			addFont(fl, new FontEntry("Serif", Typeface.NORMAL));
		} catch (Exception e) {
		}
		try {
			addFont(fl, new FontEntry("Serif", Typeface.BOLD));
		} catch (Exception e) {
		}
		try {
			addFont(fl, new FontEntry("Serif", Typeface.ITALIC));
		} catch (Exception e) {
		}
		try {
			addFont(fl, new FontEntry("Serif", Typeface.BOLD_ITALIC));
		} catch (Exception e) {
		}
		try {
			addFont(fl, new FontEntry("Monospace", Typeface.NORMAL));
		} catch (Exception e) {
		}
		// If listing the fonts folder throws IOException, the stack trace is printed and only the
		// system fonts remain.
		try {
			//Setting .ttf fonts from assets
	        for (String fileName : assets.list("fonts")) {
	        	String name=null;
	        	Typeface baseTypeface=null;
	        	try{
	        	  name= new File(fileName).getName();
	        	  // Every ".ttf" in the name is removed, so "Comic.ttf" becomes "Comic". The match
	        	  // is case-sensitive, so "Comic.TTF" keeps its suffix.
	        	  name=name.replace(".ttf","");
	              baseTypeface= Typeface.createFromAsset(assets, "fonts/"+fileName);
	        	}catch(Exception e){
	        		//Ignored
	        		continue;
	        	}
        		try {
        			Typeface styled=Typeface.create(baseTypeface, Typeface.NORMAL);
					addFont(fl, new FontEntry(styled, name));
				} catch (Exception e) {
				}
        		try {
        			Typeface styled=Typeface.create(baseTypeface, Typeface.BOLD);
					addFont(fl, new FontEntry(styled, name));
				} catch (Exception e) {
				}
        		try {
        			Typeface styled=Typeface.create(baseTypeface, Typeface.ITALIC);
					addFont(fl, new FontEntry(styled, name));
				} catch (Exception e) {
				}
        		try {
        			Typeface styled=Typeface.create(baseTypeface, Typeface.BOLD_ITALIC);
					addFont(fl, new FontEntry(styled, name));
				} catch (Exception e) {
				}
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
		fontList=new FontEntry[fl.size()];
		int k=0;
		for(Object font:fl){
			fontList[k++]=(FontEntry)font;
		}
	}
	private static void addFont(ArrayList fl, FontEntry fe) {
		if(!fontCache.containsKey(fe.getKey())){
    	  fontCache.put(fe.getKey(), fe);
		  fl.add(fe);}
	}
	public static FontEntry[] getFonts(){
		return fontList;
	}
	/**
	 * Returns null when nothing matches, and the style must equal the stored style exactly.
	 */
	public static FontEntry find(String name, int style){
		String key=keyFor(name, style);
		if(fontCache.containsKey(key))
			return (FontEntry)fontCache.get(key);
		return null;
	}
}
