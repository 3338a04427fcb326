package com.selnerix.comiceditor.dialog;

import android.view.View;

import com.selnerix.comiceditor.ImageProcess;
import com.selnerix.comiceditor.ImageTarget;
import com.selnerix.comiceditor.Surface;

import java.nio.ByteBuffer;

/**
 * Opens the filter menu; the chosen filter (a ColorMode value, plus BalloonDialog.borderOffset for
 * the variant without border) is applied to the edited surface and can be undone.
 */
class ApplyFiltersClickListener implements View.OnClickListener, ImageTarget {
	final CameraDialog dialog;
	private ImageProcess imageProcess;

	ApplyFiltersClickListener(CameraDialog d) {
		dialog=d;
	}

	@Override
	public void onClick(View v) {
		BalloonDialog.showFilterMenu(this);
	}

	@Override
	public void onAction(int value) {
		Surface s = dialog.cp.getSurface();
		if (s == null)
			return;
		if (imageProcess == null)
			imageProcess = new ImageProcess();
		int sens = dialog.cview != null ? dialog.cview.getSensibility() : 128;
		dialog.pushUndoState();
		synchronized (s) {
			int[] pixels = s.getPixels();
			ByteBuffer bytes = ByteBuffer.allocate(pixels.length * 4);
			bytes.asIntBuffer().put(pixels);
			int[] out = new int[pixels.length];
			// operation 0 (not NV21): the bytes are A,R,G,B per pixel
			imageProcess.imageFilter(0, bytes.array(), out, s.getWidth(), s.getHeight(), value, sens, sens);
			s.setPixels(out);
		}
		dialog.cp.setSurface(dialog.cp.getSurface());
	}
}
