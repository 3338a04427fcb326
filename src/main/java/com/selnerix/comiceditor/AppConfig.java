/*
 * Holds editor settings behind a static singleton: color mode and the current comic stay in
 * memory, zoom sits in a static field, and the what's-new flag, display angle and version live in
 * shared preferences. setup must run with an Activity before those preference accessors, since it
 * creates the preferences object and editor they use.
 */
package com.selnerix.comiceditor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class AppConfig {
	private SharedPreferences preferences;
	private static AppConfig instance = new AppConfig();
	private SharedPreferences.Editor editor;
	
	private ColorMode colorMode = ColorMode.RGB;
	private static int zoom = 1;
	private Comic store = new Comic();
	
	public static ColorMode getColorMode() {
		return instance.colorMode;
	}
	
	public static void setZoom(int value) {
		zoom = value;
	}
	
	/**
	 * Installs the given instance if it is non-null, otherwise keeps the current one or creates
	 * one, then binds its preferences to the activity; an instance passed in replaces the one
	 * created at class load.
	 */
	public static void setup(AppConfig instance, Activity activity) {
		if(instance != null) {
			AppConfig.instance = instance;
		}
		if(AppConfig.instance == null) {
			AppConfig.instance = new AppConfig();
		}
		
		if(AppConfig.instance != null) {
			AppConfig.instance.initPreferences(activity);
		}
	}
	
	public static void setColorMode(ColorMode colorMode) {
		instance.colorMode = colorMode;
	}
	
	/**
	 * Each setter commits its change at once; if setup has not run, the null editor throws and the
	 * catch drops the change without a trace.
	 */
	public static void setShowWhatNew(boolean show) {
		try {
			instance.editor.putBoolean("SHOWWHATNEW1", show);
			instance.editor.commit();
		} catch(Exception e) {
		}
	}
	
	public static Comic getStore() {
		return instance.store;
	}
	
	public static void setDisplayAngle(int angle) {
		try {
			instance.editor.putInt("DISPLAYANGLE", angle);
			instance.editor.commit();
		} catch(Exception e) {			
		}
	}

	public static AppConfig getInstance() {
		return instance;
	}

	public static void setVersion(int version) {
		try {
			instance.editor.putInt("VERSION", version);
			instance.editor.commit();
		} catch(Exception e) {			
		}
	}
	
	public static int getZoom() {
		return zoom;
	}
	
	/**
	 * Get the zoom level currently in effect.
	 * This is the configured zoom once image processing is ready, 1 otherwise.
	 */
	public static int getEffectiveZoom() {
		return (ImageState.isReady())?zoom:1;
	}
	
	public static boolean isShowWhatNew() {
		// Defaults to true while the key has never been stored, so the what's-new prompt shows
		// until it is turned off.
		return instance.preferences.getBoolean("SHOWWHATNEW1", true);
	}
	
	public static int getDisplayAngle() {
		return instance.preferences.getInt("DISPLAYANGLE", 0);
	}
	
	public static int getVersion() {
		return instance.preferences.getInt("VERSION", 0);
	}
	
	public static File getStorageDir() {
		File lStorageDir = null;
		
		// Check if we're mounted
		String state = Environment.getExternalStorageState();
		// When external storage is mounted, files go into a ComicsEditor folder inside the public
		// Downloads directory, creating both levels as needed.
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			File lExtStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			lExtStorageDir.mkdirs();
			lStorageDir = new File(lExtStorageDir.getAbsolutePath() + "/ComicsEditor/");
			lStorageDir.mkdirs();
		} else {
			// If we're not mounted, fall back to the app's cache folder on external storage
			String lStoragePath = Environment.getExternalStorageDirectory() + "/Android/data/com.example.comicseditor/cache/";
			lStorageDir = new File(lStoragePath);
			lStorageDir.mkdirs();
			
			// If the folder could not be created, the caller receives null rather than a path that
			// does not exist.
			if(!lStorageDir.exists()) {
				lStorageDir = null;
			}
		}
		
		return lStorageDir;
	}
	
	public static File getImageFile() {
		// The image is named after the current comic's title, e.g. title "Page1" gives Page1.jpg
		// inside the storage folder.
		return new File(getStorageDir().getAbsolutePath() + File.separator + getStore().getTitle() + ".jpg");
	}
	
	public AppConfig() {

	}

	public void initPreferences(Activity activity) {
		preferences = activity.getSharedPreferences("ComicEditor",	Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
}
