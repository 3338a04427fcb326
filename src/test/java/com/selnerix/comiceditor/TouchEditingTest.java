/*
 * Drives the comic editor activity under Robolectric with made-up touch events and menu clicks. It
 * checks that elements added from the add menu land in the expected place, respect the Lite caps,
 * and move, resize, turn, edit or delete in response to taps and drags on the page view. Each test
 * starts from a new activity with template 11 open, once the loading dialog has finished. The
 * touch, tap, drag and later helpers all run the main looper after sending events, so the editor's
 * posted work is done before the assertions.
 */
package com.selnerix.comiceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import com.selnerix.comiceditor.dialog.BubbleDialog;
import com.selnerix.comiceditor.dialog.CameraDialog;
import com.selnerix.comiceditor.dialog.TextClipDialog;
import com.selnerix.comiceditorlite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Adding elements from the add menu and editing them with touches on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchEditingTest {
	private ComicEditorActivity activity;
	private ComicPage page;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(ComicEditorActivity.class).setup().get();
		// Waits for the loading dialog to finish before opening a template.
		ComicFilesTest.await(activity.loadingDialog);
		activity.openTemplate(11);
		page = activity.pageView.getPage();
	}

	@After
	public void lite() {
		// Some tests switch zoom to 0 for the full-version limits, so it is set back to 1 for the
		// next test.
		AppConfig.setZoom(1);
	}

	/**
	 * Builds a single-pointer event with down time and event time 0, sends it through the page
	 * view's dispatch, recycles it and runs the looper. Returns whether the view consumed it.
	 */
	private boolean touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		boolean taken = activity.pageView.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
		return taken;
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Lets time pass after the release, so the next touch starts a fresh gesture.
		later();
	}

	/** Drags by (dx, dy) after the drag delay has passed. */
	private void drag(float x, float y, float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Without this wait the move comes before the drag delay and is ignored, as the first
		// gesture in touchesSelectMoveResizeAndTurn shows.
		later();
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	private void later() {
		// Moves the looper clock 400 ms and real time 320 ms, both beyond the 240 ms drag delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		try {
			Thread.sleep(320);
		} catch (InterruptedException e) {
		}
	}

	private void addMenu(int label) {
		ComicFilesTest.menu(activity, R.id.btnadd, label);
	}

	@Test
	public void addVignettePlacesSelectsAndCaps() {
		addMenu(R.string.vignette);
		FrameItem first = page.getFrames().get(0);
		assertEquals(new RectF(20, 20, 532, 404), first.getFrame());
		assertSame(activity.frameEditor, first.getEditor());
		// it is selected: a drag from its centre moves it
		drag(276, 212, 0, 300);
		assertEquals(320, first.getFrame().top, 0);
		addMenu(R.string.vignette);
		addMenu(R.string.vignette);
		assertEquals(3, page.getFrames().size());
		// The fourth add goes over the cap of three, so a notice appears and the count stays the
		// same.
		addMenu(R.string.vignette);
		ComicFilesTest.assertNotice();
		assertEquals(3, page.getFrames().size());
		// full version: no room left on a landscape page
		AppConfig.setZoom(0);
		activity.openTemplate(13);
		addMenu(R.string.vignette);
		assertEquals(activity.getString(R.string.nospace), ShadowToast.getTextOfLatestToast());
		assertEquals(3, activity.pageView.getPage().getFrames().size());
	}

	@Test
	public void addBalloonAndTextAtTheScrollPosition() {
		activity.scrollView.scrollTo(0, 60);
		activity.hscrollView.scrollTo(40, 0);
		addMenu(R.string.balloon);
		Bubble bubble = (Bubble) page.getItems().get(0);
		// With scroll offsets (40, 60), the balloon's top-left corner lands at the visible origin
		// (40, 60).
		assertEquals(new PointF(activity.hscrollView.getScrollX(), activity.scrollView.getScrollY()),
				new PointF(bubble.getFrame().left, bubble.getFrame().top));
		assertSame(activity.bubbleEditor, bubble.getEditor());
		addMenu(R.string.text);
		assertTrue(page.getItems().get(1) instanceof TextItem);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TextClipDialog);
		// Closes the text dialog so it does not sit over the menu used next.
		ShadowDialog.getLatestDialog().dismiss();
		// later balloons copy the last one: a right-hand one gets its tail under its own body
		bubble.setBalloonType(BalloonType.NORMAL_ROUND_DX);
		// Adds four balloons at indices 2 to 5, bringing the page to six items.
		for (int i = 2; i < 6; i++)
			addMenu(R.string.balloon);
		Bubble right = (Bubble) page.getItems().get(2);
		assertEquals(BalloonType.NORMAL_ROUND_DX, right.getBalloonType());
		// The copied right-hand type puts the handle between the body's centre and its right edge.
		assertTrue(right.getHandlePoint().x > right.getFrame().centerX() && right.getHandlePoint().x < right.getFrame().right);
		// Lite: six elements at most
		addMenu(R.string.balloon);
		ComicFilesTest.assertNotice();
		addMenu(R.string.text);
		ComicFilesTest.assertNotice();
		assertEquals(6, page.getItems().size());
	}

	@Test
	public void touchesSelectMoveResizeAndTurn() {
		Bubble bubble = new Bubble(null);
		bubble.setPosition(new PointF(100, 100));
		page.addItem(bubble);
		// a drag only starts 240 ms after the touch
		touch(MotionEvent.ACTION_DOWN, 120, 210);
		touch(MotionEvent.ACTION_MOVE, 170, 240);
		touch(MotionEvent.ACTION_UP, 170, 240);
		// The move came before the drag delay, so left is still 100.
		assertEquals(100, bubble.getFrame().left, 0);
		drag(120, 210, 50, 30);
		// After the delay, the same gesture moves the top-left corner from (100, 100) to (150,
		// 130).
		assertEquals(new PointF(150, 130), new PointF(bubble.getFrame().left, bubble.getFrame().top));
		// the tail tip follows its handle, snapped to the grid
		PointF tip = new PointF(bubble.getHandlePoint().x, bubble.getHandlePoint().y);
		drag(tip.x, tip.y, 23, 47);
		PointF moved = bubble.getHandlePoint();
		assertEquals(0, moved.x % 10, 0);
		assertEquals(0, moved.y % 10, 0);
		// The grid snap can shift each coordinate by less than 10 from the raw tip + (23, 47).
		assertEquals(tip.x + 23, moved.x, 10);
		assertEquals(tip.y + 47, moved.y, 10);

		// A 400 by 300 frame at (600, 700) spans 600..1000 by 700..1000. The tap at (800, 850)
		// hits its centre and selects it.
		FrameItem frame = new FrameItem(400, 300, true, "");
		frame.setPosition(new PointF(600, 700));
		page.getFrames().add(frame);
		tap(800, 850);
		// Pulling the corner at (1000, 1000) by (-100, -50) resizes the frame and keeps the
		// top-left fixed: 600, 700, 900, 950.
		drag(1000, 1000, -100, -50);
		assertEquals(new RectF(600, 700, 900, 950), frame.getFrame());
		// locked frames can't be picked
		activity.findViewById(R.id.btnlocked).performClick();
		assertEquals(activity.getString(R.string.vignettelocked), ShadowToast.getTextOfLatestToast());
		tap(750, 825);
		drag(750, 825, 100, 100);
		// The frame is locked, so both the tap and the drag leave it at left 600.
		assertEquals(600, frame.getFrame().left, 0);
		// A second click toggles the lock off again.
		activity.findViewById(R.id.btnlocked).performClick();
		assertEquals(activity.getString(R.string.vignetteunlocked), ShadowToast.getTextOfLatestToast());

		ImageItem image = new ImageItem(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), "star.png", "");
		// The 100 px image spans 100..200 by 600..700, so the handle 30 px to its right sits at
		// (230, 650).
		image.setPosition(new PointF(100, 600));
		page.addItem(image);
		tap(120, 680);
		// the handle sits 30 px right of the image: turn it a quarter and pull it out to twice the size
		drag(230, 650, -80, 130);
		// The handle ends at (150, 780), straight below the image centre (150, 650) after starting
		// to its right. That is a quarter turn.
		assertEquals(Math.PI / 2, image.rotation, 0.01);
		assertEquals(2, image.scale, 0.01);
		TextItem text = new TextItem("turn");
		text.setPosition(new PointF(500, 100));
		page.addItem(text);
		PointF c = new PointF(text.getCenter().x, text.getCenter().y);
		tap(c.x, c.y);
		PointF h = text.getHandlePoint();
		// The drag ends at (c.x, h.y + (h.x - c.x)). With the handle level with the centre, this
		// is the same distance straight below it: a quarter turn with unchanged scale 1.
		drag(h.x, h.y, c.x - h.x, h.x - c.x);
		assertEquals(Math.PI / 2, text.rotation, 0.01);
		assertEquals(1, text.scale, 0);
	}

	@Test
	public void scrollButtonsMoveTwentyPixels() {
		activity.findViewById(R.id.btndown).performClick();
		activity.findViewById(R.id.btnright).performClick();
		// One click of each button scrolls 20 px.
		assertEquals(20, activity.scrollView.getScrollY());
		assertEquals(20, activity.hscrollView.getScrollX());
		activity.findViewById(R.id.btnup).performClick();
		activity.findViewById(R.id.btnleft).performClick();
		assertEquals(0, activity.scrollView.getScrollY());
		assertEquals(0, activity.hscrollView.getScrollX());
	}

	@Test
	public void editButtonsOpenEachEditor() {
		// On template 12 the first frame opens the camera dialog.
		activity.openTemplate(12);
		FrameItem frame = activity.pageView.getPage().getFrames().get(0);
		Bubble bubble = new Bubble(null);
		bubble.setEditor(activity.bubbleEditor);
		bubble.setPosition(new PointF(100, 100));
		TextItem text = new TextItem("edit");
		text.setEditor(activity.textEditor);
		text.setPosition(new PointF(100, 600));
		activity.pageView.getPage().addItem(bubble);
		activity.pageView.getPage().addItem(text);
		Balloon[] elements = { frame, bubble, text };
		Class<?>[] editors = { CameraDialog.class, BubbleDialog.class, TextClipDialog.class };
		PointF[] inside = { new PointF(540, 540), new PointF(120, 200), new PointF(200, 700) };
		for (int i = 0; i < 3; i++) {
			tap(inside[i].x, inside[i].y);
			RectF r = elements[i].getFrame();
			// The edit button sits 78 px left of the selected element's right edge and 26 px below
			// its top.
			tap(r.right - 78, r.top + 26);
			Dialog editor = ShadowDialog.getLatestDialog();
			assertTrue(editors[i].isInstance(editor) && editor.isShowing());
			editor.dismiss();
			tap(1070, 1220);
		}
	}

	@Test
	public void deleteButtonAsksThenRemoves() throws Exception {
		Bubble bubble = new Bubble(null);
		bubble.setPosition(new PointF(100, 100));
		page.addItem(bubble);
		RectF r = bubble.getFrame();
		tap(120, 200);
		// The delete button sits 26 px inside the top-right corner and asks for confirmation
		// first.
		tap(r.right - 26, r.top + 26);
		ShadowDialog.getLatestDialog().findViewById(R.id.yesnocancel).performClick();
		// Cancelling the confirmation leaves the balloon on the page.
		assertTrue(page.getItems().contains(bubble));
		tap(r.right - 26, r.top + 26);
		ShadowDialog.getLatestDialog().findViewById(R.id.yesnoaccept).performClick();
		assertFalse(page.getItems().contains(bubble));
		assertTrue(bubble.isRemoved());
		// Saving the page after removal shows that the deleted balloon is left out of the written
		// file.
		AppConfig.getStore().save(AppConfig.getStorageDir(), "nobubble");
		String saved = new String(java.nio.file.Files.readAllBytes(new java.io.File(AppConfig.getStorageDir(), "nobubble.cmx").toPath()));
		assertFalse(saved.contains("Bubble"));
	}
}
