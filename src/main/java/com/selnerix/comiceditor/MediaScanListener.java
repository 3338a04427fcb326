/*
 * Scans one file: the caller sets the connection field and connects, the connected callback
 * requests the scan, and completion disconnects.
 */
package com.selnerix.comiceditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
	private final String path;
	private final String mimeType;
	MediaScannerConnection connection;

	public MediaScanListener(String path, String mimeType) {
		this.path = path;
		this.mimeType = mimeType;
	}
	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(path, mimeType);
	}
	@Override
	public void onScanCompleted(String path, Uri uri) {
		connection.disconnect();
	}
}
