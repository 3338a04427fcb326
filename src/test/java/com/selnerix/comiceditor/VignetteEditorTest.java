package com.selnerix.comiceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.selnerix.comiceditor.dialog.BalloonDialog;
import com.selnerix.comiceditor.dialog.CameraDialog;
import com.selnerix.comiceditorlite.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * The vignette editor opened from a frame of the polaroid page, as the page opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VignetteEditorTest {
	private static final int BLACK = 0xFF000000, WHITE = 0xFFFFFFFF;
	private ComicEditorActivity activity;
	private FrameItem frame;
	private CameraDialog dialog;
	private CameraPreview cp;

	@Before
	public void backCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
	}

	private void start() throws InterruptedException {
		activity = Robolectric.buildActivity(ComicEditorActivity.class).setup().get();
		ComicFilesTest.await(activity.loadingDialog);
	}

	/** Starts the editor, unless a test did, and opens the vignette editor on a polaroid frame. */
	private void openEditor() throws InterruptedException {
		if (activity == null)
			start();
		activity.openTemplate(12);
		frame = AppConfig.getStore().getCurrentPage().getFrames().get(0);
		activity.pageView.getSelector().setSelection(frame);
		frame.getEditor().onAction(activity, frame);
		idle();
		dialog = (CameraDialog) BalloonDialog.getInstance().getDialog(11);
		assertTrue(dialog.isShowing());
		cp = (CameraPreview) dialog.findViewById(R.id.camerapreview);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** A finger tap as the user gives it: down and up on the view. */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
		idle();
	}

	/** A pen stroke from 30% to 70% of the picture's width at fy of its height. */
	private void stroke(float fy) {
		Surface s = cp.getSurface();
		// the picture is fitted into the view and centred
		float k = Math.min(cp.getWidth() / (float) s.getWidth(), cp.getHeight() / (float) s.getHeight());
		float x0 = (cp.getWidth() - s.getWidth() * k) / 2, w = s.getWidth() * k;
		float y = (cp.getHeight() - s.getHeight() * k) / 2 + fy * s.getHeight() * k;
		long t = SystemClock.uptimeMillis();
		cp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 + w * 0.3f, y, 0));
		for (int i = 1; i <= 8; i++)
			cp.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + w * (0.3f + i * 0.05f), y, 0));
		cp.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, x0 + w * 0.7f, y, 0));
		idle();
	}

	private int[] pixels() {
		return cp.getSurface().getPixels().clone();
	}

	private void fill(int colour) {
		int[] p = cp.getSurface().getPixels();
		Arrays.fill(p, colour);
		cp.getSurface().setPixels(p);
	}

	/** Chooses entry index of the menu dialog a button opened (filter or angle). */
	private void chooseMenuEntry(int button, int index, String label) {
		click(button);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		if (label != null)
			assertEquals(label, menu.getListView().getAdapter().getItem(index));
		shadowOf(menu).clickOnItem(index);
		idle();
	}

	@Test
	public void penStrokeAppliedGoesIntoTheFrame() throws InterruptedException {
		openEditor();
		assertSame(ToolMode.Camera, cp.getTool());
		tap(dialog.findViewById(R.id.otppen));
		assertSame(ToolMode.Pen, cp.getTool());
		assertTrue(cp.getWidth() > 0);
		int[] before = frame.getSurface().getPixels().clone();
		stroke(0.5f);
		click(R.id.dovignette);
		assertFalse(dialog.isShowing());
		Surface s = frame.getSurface();
		assertFalse(Arrays.equals(before, s.getPixels()));
		// the stroke crosses the middle row in the pen's colour, the default ink
		assertEquals(AppConfig.getStore().getDefaults().getColor(), s.getPixel(s.getWidth() / 2, s.getHeight() / 2));
		assertEquals(0, s.getPixel(s.getWidth() / 2, 10));
	}

	@Test
	public void undoKeepsTheLastFourSteps() throws InterruptedException {
		openEditor();
		tap(dialog.findViewById(R.id.otppen));
		int[][] states = new int[6][];
		states[0] = pixels();
		for (int i = 1; i <= 5; i++) {
			stroke(i * 0.15f);
			states[i] = pixels();
		}
		for (int i = 4; i >= 1; i--) {
			click(R.id.undotrasform);
			assertTrue("undo to step " + i, Arrays.equals(states[i], pixels()));
		}
		// the oldest snapshot was dropped: a fifth undo changes nothing
		click(R.id.undotrasform);
		assertTrue(Arrays.equals(states[1], pixels()));
		assertFalse(Arrays.equals(states[0], pixels()));
	}

	@Test
	public void liteDisablesBrushCaptureLineAndBucket() throws InterruptedException {
		openEditor();
		int[] locked = { R.id.otppaint, R.id.otpcapture, R.id.otpline, R.id.otpbucket };
		for (int id : locked) {
			View v = dialog.findViewById(id);
			assertFalse(v.isEnabled());
			tap(v);
			assertSame(ToolMode.Camera, cp.getTool());
		}
		tap(dialog.findViewById(R.id.otpcanc));
		assertSame(ToolMode.Canc, cp.getTool());
		AppConfig.setZoom(0);
		try {
			CameraDialog full = new CameraDialog(activity, activity.getCameraView());
			for (int id : locked)
				assertTrue(full.findViewById(id).isEnabled());
		} finally {
			AppConfig.setZoom(1);
		}
	}

	@Test
	public void editorBuildsWithoutACamera() throws InterruptedException {
		start();
		CameraDialog none = new CameraDialog(activity, null);
		none.show();
		tap(none.findViewById(R.id.otppen));
		assertSame(ToolMode.Pen, ((CameraPreview) none.findViewById(R.id.camerapreview)).getTool());
	}

	@Test
	public void filterWithAndWithoutBorderDiffer() throws InterruptedException {
		openEditor();
		tap(dialog.findViewById(R.id.otppen));
		fill(0xFF808080);
		int[] grey = pixels();
		String with = activity.getString(R.string.withborder), without = activity.getString(R.string.withoutborder);
		chooseMenuEntry(R.id.aplyfilters, 2, with); // NORMAL with border
		int[] bordered = pixels();
		click(R.id.undotrasform);
		assertTrue(Arrays.equals(grey, pixels()));
		chooseMenuEntry(R.id.aplyfilters, 11, without); // NORMAL without border
		int[] plain = pixels();
		Surface s = cp.getSurface();
		int corner = 0, middle = s.getWidth() * (s.getHeight() / 2) + s.getWidth() / 2;
		assertEquals(BLACK, bordered[corner]);
		assertNotEquals(BLACK, plain[corner]);
		assertEquals(plain[middle], bordered[middle]);
		assertEquals(plain[middle], plain[corner]);
	}

	@Test
	public void rotateBy90TurnsThePicture() throws InterruptedException {
		openEditor();
		tap(dialog.findViewById(R.id.otppen));
		fill(WHITE);
		Surface s = cp.getSurface();
		int cx = s.getWidth() / 2, cy = s.getHeight() / 2;
		int[] p = s.getPixels();
		// a red block 100 pixels right of the centre
		for (int y = cy - 10; y < cy + 10; y++)
			for (int x = cx + 90; x < cx + 110; x++)
				p[y * s.getWidth() + x] = 0xFFFF0000;
		s.setPixels(p);
		chooseMenuEntry(R.id.rotatesur, 2, "90°");
		// turned a quarter clockwise about the centre: now 100 pixels below it
		assertEquals(0xFFFF0000, s.getPixel(cx, cy + 100));
		assertEquals(WHITE, s.getPixel(cx + 100, cy));
		click(R.id.undotrasform);
		assertEquals(0xFFFF0000, s.getPixel(cx + 100, cy));
	}

	/** Writes an NV21 frame into the camera's buffer: luma yl on the left half, yr on the right. */
	private static void nv21(byte[] buf, int w, int h, int yl, int yr) {
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				buf[y * w + x] = (byte) (x < w / 2 ? yl : yr);
		Arrays.fill(buf, w * h, w * h + w * h / 2, (byte) 128);
	}

	/** The camera delivers a frame; waits until the filter thread has written the surface. */
	private void deliverFrame(CameraView cv, int probe, int expected) throws InterruptedException {
		Camera.Size size = cv.getBufferSize();
		nv21(cv.previewBuffer, size.width, size.height, 200, 40);
		shadowOf(cv.camera).invokePreviewCallback(cv.previewBuffer);
		for (int i = 0; i < 500 && (cv.frameCount != 0 || cv.getSurface().getPixels()[probe] != expected); i++)
			Thread.sleep(5);
		idle();
	}

	@Test
	public void cameraFramesAreFilteredIntoTheCameraSurface() throws InterruptedException {
		start();
		CameraView cv = activity.getCameraView();
		// the preview's SurfaceView reports its surface (Robolectric does not)
		cv.surfaceCreated(cv.surfaceHolder);
		openEditor();
		try {
			assertTrue(cv.previewing);
			tap(dialog.findViewById(R.id.otpbw));
			assertSame(ColorMode.BW, AppConfig.getColorMode());
			Camera.Size size = cv.getBufferSize();
			// the preview, sized after the first layout, keeps the camera's aspect ratio
			assertEquals(cv.getWidth() * size.height / size.width, cv.getChildAt(0).getHeight());
			int w = size.width, mid = w * (size.height / 2);
			int left = mid + w / 4, right = mid + 3 * w / 4;
			// threshold 128: the light half turns white, the dark half black, in a black border
			deliverFrame(cv, left, WHITE);
			int[] p = cv.getSurface().getPixels();
			assertEquals(WHITE, p[left]);
			assertEquals(BLACK, p[right]);
			assertEquals(BLACK, p[mid]);
			assertEquals(BLACK, p[0]);
			assertSame(cv.getSurface(), cp.getSurface());
			// a higher sensitivity threshold turns the light half black too
			((SeekBar) dialog.findViewById(R.id.seeksensibility)).setProgress(250);
			deliverFrame(cv, left, BLACK);
			assertEquals(BLACK, cv.getSurface().getPixels()[left]);
			// leaving the camera for the pen captures the picture for the tools
			tap(dialog.findViewById(R.id.otppen));
			assertTrue(Arrays.equals(cv.getSurface().getPixels(), cp.getSurface().getPixels()));
			assertNotSame(cv.getSurface(), cp.getSurface());
		} finally {
			cv.stopPreview();
		}
	}
}
