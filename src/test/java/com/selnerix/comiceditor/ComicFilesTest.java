/*
 * Drives ComicEditorActivity under Robolectric through its toolbar menus and dialogs, and checks
 * files and page layout against fixed numbers. Menu actions go through menu and choose, which tap
 * entries in the newest list dialog; saving and opening then go through the text input and file
 * chooser dialogs. Work that runs behind a progress dialog is followed by await, which idles the
 * main looper until that dialog closes. Each test gets a freshly set-up activity whose startup
 * load has finished. Comics live as a .cmx file plus a same-named folder in AppConfig's storage
 * folder.
 */
package com.selnerix.comiceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.device.ads.AdLayout;
import com.selnerix.comiceditor.dialog.FileChooserDialog;
import com.selnerix.comiceditor.dialog.TextInputDialog;
import com.selnerix.comiceditor.dialog.WhatsNewDialog;
import com.selnerix.comiceditor.dialog.YesNoDialog;
import com.selnerix.comiceditorlite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * Start, new, save, open, share, delete and rotation, each from the editor's own menus.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicFilesTest {
	private ActivityController<ComicEditorActivity> controller;
	private ComicEditorActivity activity;

	@Before
	public void start() throws Exception {
		controller = Robolectric.buildActivity(ComicEditorActivity.class).setup();
		activity = controller.get();
		// The first start opens the startup comic behind the loading dialog, so each test waits
		// for that to finish first.
		await(activity.loadingDialog);
	}

	/** Lets a worker thread started by a progress dialog finish and post its results. */
	static void await(Dialog working) throws InterruptedException {
		// At most 1500 passes of 10 ms, about 15 seconds of sleep; a null dialog skips the loop
		// and passes at once.
		for (int i = 0; i < 1500 && working != null && working.isShowing(); i++) {
			Thread.sleep(10);
			// Each pass runs what has been posted to the main thread, so results from the worker
			// can close the dialog.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(working != null && working.isShowing());
		// One more idle runs anything still posted after the dialog closed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void editMenu(int label) {
		menu(activity, R.id.btnedit, label);
	}

	/** Taps the toolbar button that opens a menu, then the menu's entry with this label. */
	static void menu(ComicEditorActivity activity, int button, int label) {
		activity.findViewById(button).performClick();
		choose(activity.getString(label));
	}

	/** Taps the entry with this label in the list dialog on top. */
	static void choose(String label) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
			// Entries are matched by their text; a missing label fails the test instead of tapping
			// nothing.
			if (label.equals(String.valueOf(d.getListView().getAdapter().getItem(i)))) {
				shadowOf(d).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no entry " + label);
	}

	/** The Lite notice is on top; it is closed with its cancel button. */
	static void assertNotice() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof YesNoDialog && d.isShowing());
		d.findViewById(R.id.yesnocancel).performClick();
	}

	private void saveAs(String name) throws InterruptedException {
		editMenu(R.string.save);
		Dialog input = ShadowDialog.getLatestDialog();
		assertTrue(input instanceof TextInputDialog);
		((EditText) input.findViewById(R.id.inputtext)).setText(name);
		// Accepting starts the save behind the saving dialog, which await then follows.
		input.findViewById(R.id.inputaccept).performClick();
		await(activity.savingDialog);
	}

	private void open(String name) throws InterruptedException {
		editMenu(R.string.open);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser instanceof FileChooserDialog);
		ListView list = (ListView) chooser.findViewById(R.id.listOpenFileDialog);
		for (int i = 0; i < list.getCount(); i++) {
			// The chooser lists bare names, so "roundtrip" matches roundtrip.cmx.
			if (name.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				await(activity.loadingDialog);
				return;
			}
		}
		throw new AssertionError("no file " + name);
	}

	@Test
	public void firstStartShowsTheEditorAndOpensTheStartupComic() {
		View page = activity.pageView;
		assertSame(activity.findViewById(R.id.laypage), page.getParent());
		// The page view's fixed size; it equals the ComicPage size used in the hit test and the
		// free-spot layout.
		assertEquals(1084, page.getLayoutParams().width);
		assertEquals(1232, page.getLayoutParams().height);
		for (int id : new int[] { R.id.btnedit, R.id.btnadd, R.id.btninfo, R.id.btnup, R.id.btndown, R.id.btnleft, R.id.btnright, R.id.btnlocked })
			assertTrue(activity.findViewById(id).hasOnClickListeners());
		// Lite: the page colour panel is off and the banner shows
		assertFalse(activity.findViewById(R.id.editpage).isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ihbanner).getVisibility());
		ViewGroup main = (ViewGroup) activity.findViewById(R.id.laymain);
		boolean adAsked = false;
		// Any AdLayout child of the main layout counts as the ad request.
		for (int i = 0; i < main.getChildCount(); i++)
			adAsked |= main.getChildAt(i) instanceof AdLayout;
		assertTrue(adAsked);
		boolean whatsNew = false;
		// All shown dialogs are searched, not just the newest.
		for (Dialog d : ShadowDialog.getShownDialogs())
			whatsNew |= d instanceof WhatsNewDialog;
		assertTrue(whatsNew);
		// The startup comic is written to storage before it is opened.
		assertTrue(new File(AppConfig.getStorageDir(), "hello.cmx").exists());
		assertEquals("hello", AppConfig.getStore().getTitle());
		ComicPage shown = activity.pageView.getPage();
		assertEquals(2, shown.getFrames().size());
		assertTrue(shown.getItems().get(0) instanceof Bubble);
		// the opened elements get their editors
		assertSame(activity.frameEditor, shown.getFrames().get(0).getEditor());
		assertSame(activity.bubbleEditor, shown.getItems().get(0).getEditor());
	}

	@Test
	public void savedComicOpensEqual() throws Exception {
		activity.openTemplate(11);
		ComicPage page = AppConfig.getStore().getCurrentPage();
		page.setColor(Color.YELLOW);
		FrameItem drawn = AppConfig.getStore().addVignette(true, "");
		// A 640 by 480 pixel buffer with only the first 1000 pixels red; the reopened surface must
		// match it exactly.
		int[] pixels = new int[640 * 480];
		Arrays.fill(pixels, 0, 1000, Color.RED);
		drawn.getSurface().setPixels(pixels);
		AppConfig.getStore().addVignette(true, "");
		Bubble bubble = new Bubble(null);
		bubble.setTextWithSize("Hi there", 30);
		bubble.setFillColor(Color.CYAN);
		bubble.setBorderColor(Color.BLUE);
		bubble.setBalloonType(BalloonType.NORMAL_SQUARE);
		bubble.setPosition(new PointF(100, 500));
		bubble.moveHandle(bubble.getHandlePoint(), new PointF(40, 60));
		// The tail point is copied after the handle moves, so the reload is compared with the
		// moved position.
		PointF tail = new PointF(bubble.getHandlePoint().x, bubble.getHandlePoint().y);
		page.addItem(bubble);
		TextItem text = new TextItem("Bang");
		text.setTextAndSize("Bang", 40);
		FontEntry font = FontManager.getFonts()[2];
		text.setFont(font);
		page.addItem(text);
		page.addItem(new ImageItem(ClipArt.loadImage("star.png"), "star.png", ""));
		Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		// Only this bitmap counts as a gallery picture; the star clip art does not, so the image
		// count after the reload is 1.
		page.addItem(new ImageItem(picture, "_gallery", ClipArt.nextClipArtName()));

		saveAs("roundtrip");
		assertEquals(activity.getString(R.string.comicsaved), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(AppConfig.getStorageDir(), "roundtrip.cmx").exists());
		// Another template is opened before loading, so what is checked afterwards comes from the
		// file and not from the comic still in memory.
		activity.openTemplate(11);
		open("roundtrip");

		ComicPage back = activity.pageView.getPage();
		assertEquals(Color.YELLOW, back.getBackgroundColor());
		assertEquals(2, back.getFrames().size());
		assertEquals(drawn.getFrame(), back.getFrames().get(0).getFrame());
		assertTrue(Arrays.equals(pixels, back.getFrames().get(0).getSurface().getPixels()));
		// Items come back in the order they were added: bubble, text, clip art, gallery picture.
		Bubble b = (Bubble) back.getItems().get(0);
		assertEquals("Hi there", b.getText());
		assertEquals(30f, b.getTextSize(), 0);
		assertEquals(Color.CYAN, b.getFillColor());
		assertEquals(Color.BLUE, b.getBorderColor());
		assertEquals(BalloonType.NORMAL_SQUARE, b.getBalloonType());
		assertEquals(tail, b.getHandlePoint());
		TextItem t = (TextItem) back.getItems().get(1);
		assertEquals("Bang", t.getText());
		assertEquals(40f, t.getTextSize(), 0);
		assertEquals(font.getKey(), t.getFont().getKey());
		assertTrue(back.getItems().get(2) instanceof ImageItem);
		ImageItem gallery = (ImageItem) back.getItems().get(3);
		assertTrue(gallery.isGallery());
		// Width 20 is the gallery bitmap's own width.
		assertEquals(20, gallery.getFrame().width(), 0);
		assertEquals(1, back.getImageCount());
		// every element gets its editor again
		assertSame(activity.frameEditor, back.getFrames().get(1).getEditor());
		assertSame(activity.bubbleEditor, b.getEditor());
		assertSame(activity.textEditor, t.getEditor());
	}

	@Test
	public void badFileGivesTheErrorAndABlankComic() throws Exception {
		try (FileWriter w = new FileWriter(new File(AppConfig.getStorageDir(), "broken.cmx"))) {
			// An element with an unknown class name.
			w.write("{\"pages\": [ {\"items\": [ {\"class\": \"Rocket\", \"item\": {}} ] } ] }");
		}
		try (FileWriter w = new FileWriter(new File(AppConfig.getStorageDir(), "cut.cmx"))) {
			// JSON that stops in the middle of an object.
			w.write("{\"pages\": [ {\"frames\": [ {\"base\": ");
		}
		// a pixel file that holds less than its picture
		activity.openTemplate(12);
		saveAs("short");
		// The first file in the comic's folder is overwritten with 100 zero bytes, gzipped.
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(new File(AppConfig.getStorageDir(), "short").listFiles()[0]))) {
			out.write(new byte[100]);
		}
		for (String name : new String[] { "broken", "cut", "short" }) {
			// Template 13 has three frames, as the rotation test shows, so empty frames and items
			// afterwards show that the failed open replaced it with a blank comic.
			activity.openTemplate(13);
			open(name);
			assertEquals(activity.getString(R.string.erroropening), ShadowToast.getTextOfLatestToast());
			assertEquals(1, AppConfig.getStore().getPages().size());
			assertTrue(activity.pageView.getPage().getFrames().isEmpty());
			assertTrue(activity.pageView.getPage().getItems().isEmpty());
		}
	}

	@Test
	public void workerFailureIsToasted() throws Exception {
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("worker failed");
		});
		// The thread is joined first, so the exception has been thrown before the main looper runs
		// and the toast is checked.
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("worker failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadableFolderOpensAnEmptyList() throws Exception {
		File dir = AppConfig.getStorageDir();
		// The storage folder is moved away and a plain file is created in its place. listFiles on
		// a plain file returns null, so the chooser must still show an empty list.
		assertTrue(dir.renameTo(new File(dir.getParentFile(), "elsewhere")) && dir.createNewFile());
		editMenu(R.string.open);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser instanceof FileChooserDialog && chooser.isShowing());
		assertEquals(0, ((ListView) chooser.findViewById(R.id.listOpenFileDialog)).getCount());
	}

	@Test
	public void shareRendersThePageAndStartsTheChooser() throws Exception {
		activity.openTemplate(12);
		editMenu(R.string.share);
		await(activity.waitDialog);
		// Delayed posts of up to 300 ms also run before the file and the intent are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		File jpg = AppConfig.getImageFile();
		assertTrue(jpg.length() > 0);
		Bitmap shot = android.graphics.BitmapFactory.decodeFile(jpg.getPath());
		// 1.2 times the page; the polaroid frame's border crosses x 24 (20 * 1.2)
		assertEquals(1300, shot.getWidth());
		// Setting the low four bits of each colour channel lets near-white JPEG pixels pass; e.g.
		// 0xFFF4F8FA becomes white.
		assertEquals(Color.WHITE, shot.getPixel(5, 600) | 0x0F0F0F);
		int darkest = 255;
		// The darkest red over x 22 to 26 is taken, so the line may be blurred or a pixel off and
		// still be found.
		for (int x = 22; x <= 26; x++)
			darkest = Math.min(darkest, Color.red(shot.getPixel(x, 600)));
		assertTrue(darkest < 128);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, which carries the saved JPEG and the share text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(jpg), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(ActivityActions.getShareText(activity), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void flatFrameDoesNotHideWhatIsDrawnAfterIt() {
		ComicPage page = new ComicPage(200, 200);
		page.setColor(Color.BLACK);
		page.getFrames().add(new FrameItem(0, 100, true, ""));
		page.addItem(new Bubble(null));
		Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		page.draw(new android.graphics.Canvas(shot), true);
		// The test expects white at (110, 95) on a black page: the bubble, added after the frame,
		// must show there.
		assertEquals(Color.WHITE, shot.getPixel(110, 95));
	}

	@Test
	public void deleteAsksThenRemovesTheFiles() throws Exception {
		activity.openTemplate(12);
		saveAs("gone");
		File file = new File(AppConfig.getStorageDir(), "gone.cmx");
		File folder = new File(AppConfig.getStorageDir(), "gone");
		assertTrue(file.exists() && folder.isDirectory());
		editMenu(R.string.delete);
		// Confirms the yes-or-no question; the files are gone only after the looper idles.
		ShadowDialog.getLatestDialog().findViewById(R.id.yesnoaccept).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both the .cmx file and its same-named folder must be removed.
		assertFalse(file.exists() || folder.exists());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.comicdeleted)));
		assertTrue(activity.pageView.getPage().getFrames().isEmpty());
		// The comic that replaces the deleted one has no frames and a different title.
		assertTrue(!"gone".equals(AppConfig.getStore().getTitle()));
	}

	@Test
	public void rotationKeepsTheOpenComic() throws Exception {
		activity.openTemplate(13);
		Comic before = AppConfig.getStore();
		controller.recreate();
		ComicEditorActivity again = controller.get();
		// Recreation keeps the same comic object, and the new activity rebinds its frame editor to
		// the frames.
		assertSame(before, AppConfig.getStore());
		assertEquals(3, again.pageView.getPage().getFrames().size());
		assertSame(again.frameEditor, again.pageView.getPage().getFrames().get(0).getEditor());
		// a turn while the save is under way: the comic is saved and no saving dialog stays
		activity = again;
		editMenu(R.string.save);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.inputtext)).setText("midrot");
		input.findViewById(R.id.inputaccept).performClick();
		// The activity is recreated while the save runs; the new activity's savingDialog is
		// awaited, and a null one passes at once.
		controller.recreate();
		activity = controller.get();
		await(activity.savingDialog);
		assertTrue(new File(AppConfig.getStorageDir(), "midrot.cmx").exists());
		assertEquals(activity.getString(R.string.comicsaved), ShadowToast.getTextOfLatestToast());
	}

	private void pickFromGallery(File picture) {
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		// Replies to the pick with RESULT_OK and the picture file's Uri, as the gallery would.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void galleryPicturesBecomeImagesAndFramePictures() throws Exception {
		File picture = new File(AppConfig.getStorageDir(), "green.png");
		Bitmap green = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// clip-art list, gallery entry: the picked picture becomes an image on the page
		activity.openTemplate(12);
		activity.findViewById(R.id.btnadd).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 starts the gallery pick here, which pickFromGallery then answers.
		activity.addClipart(0, ClipArt.getIconNames()[0]);
		pickFromGallery(picture);
		ComicPage page = activity.pageView.getPage();
		assertEquals(1, page.getImageCount());
		// The 1280-pixel-wide picture is placed 320 wide, a quarter of its width.
		assertEquals(320, page.getItems().get(0).getFrame().width(), 0);
		// Lite: one gallery picture a page
		activity.addClipart(0, ClipArt.getIconNames()[0]);
		assertEquals(activity.getString(R.string.galleryimagelimit), ShadowToast.getTextOfLatestToast());
		// vignette editor: the picked picture fills the edited surface, Apply puts it in the frame
		FrameItem frame = page.getFrames().get(0);
		// Opens the vignette editor; its gallery tool, its gallery button and Apply are then
		// tapped in that order.
		frame.getEditor().onAction(activity, frame);
		Dialog editor = ShadowDialog.getLatestDialog();
		editor.findViewById(R.id.otpgallery).performClick();
		editor.findViewById(R.id.opengallery).performClick();
		pickFromGallery(picture);
		editor.findViewById(R.id.dovignette).performClick();
		Surface s = frame.getSurface();
		// Checked near the bottom centre of the frame's surface.
		assertEquals(Color.GREEN, s.getPixel(s.getWidth() / 2, s.getHeight() - 10));
	}

	@Test
	public void freeSpotSearch() {
		activity.openTemplate(11);
		ComicPage page = AppConfig.getStore().getCurrentPage();
		// The spots step by 512 + 20 across and 384 + 20 down from a 20-pixel margin: 552 = 20 +
		// 512 + 20 and 424 = 20 + 384 + 20. Two columns fill 1084 across and three rows fill 1232
		// down.
		float[][] spots = { { 20, 20 }, { 552, 20 }, { 20, 424 }, { 552, 424 }, { 20, 828 }, { 552, 828 } };
		for (float[] spot : spots) {
			FrameItem f = AppConfig.getStore().addVignette(true, "");
			assertEquals(new PointF(spot[0], spot[1]), new PointF(f.getFrame().left, f.getFrame().top));
		}
		// six fill the page: no room for a seventh
		assertNull(AppConfig.getStore().addVignette(true, ""));
		assertEquals(6, page.getFrames().size());
		// Removing the frame at index 3, the one at (552, 424), frees exactly that spot.
		page.getFrames().remove(3);
		assertEquals(new PointF(552, 424), page.findFreeSpot(new FrameItem(512, 384, true, ""), 20));
		// A 600-wide frame fits in no gap, since the freed one is only 512 wide.
		assertNull(page.findFreeSpot(new FrameItem(600, 384, true, ""), 20));
	}

	@Test
	public void hitTestTakesTheTopElementAndLeavesLockedFrames() {
		ComicPage page = new ComicPage(1084, 1232);
		FrameItem frame = new FrameItem(512, 384, true, "");
		page.getFrames().add(frame);
		Bubble under = new Bubble(null);
		TextItem over = new TextItem("x");
		page.addItem(under);
		page.addItem(over);
		PointF inAll = new PointF(50, 50);
		// Of two items under the point, the one added last is found.
		assertSame(over, page.findBalloon(inAll, false));
		page.getItems().remove(over);
		// With the flag set, items are still found.
		assertSame(under, page.findBalloon(inAll, true));
		PointF frameOnly = new PointF(400, 300);
		assertSame(frame, page.findBalloon(frameOnly, false));
		// With the flag set, a point inside the frame alone finds nothing.
		assertNull(page.findBalloon(frameOnly, true));
		assertNotNull(page.getLastBalloon());
	}
}
