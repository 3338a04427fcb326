package com.selnerix.comiceditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.File;

public class BitmapUtils {
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// E.g. 3000x2000 with 500x500 gives ratios 6 and 4, so 4, decoding 750x500.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this will guarantee a final image
			// with both dimensions larger than or equal to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	/**
	 * Asks the media scanner to scan the given file.
	 * @param context context used to connect to the media scanner
	 * @param fullFile path of the file to scan
	 * @param mimeType mime type of the file
	 */
	public static void scanFile(Context context, String fullFile, String mimeType) {
		try {
			MediaScanListener client = new MediaScanListener(fullFile, mimeType);
			// The listener keeps the connection so its callbacks can scan and then disconnect.
			client.connection = new MediaScannerConnection(context, client);
			client.connection.connect();
		} catch (Exception e) {
			Log.e("scanFile", e.toString());
		}
	}

	public static Bitmap decodeSampled(File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight.
		options.inJustDecodeBounds = true; // Raw height and width of image.
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = calculateInSampleSize(options, size, size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
