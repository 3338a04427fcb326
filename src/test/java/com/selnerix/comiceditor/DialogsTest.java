/*
 * Drives the editor's menus and dialogs under Robolectric the way a user taps them. Each test gets
 * a freshly set up ComicEditorActivity from start(), clicks buttons, menu entries and dialog
 * views, then inspects the dialog Robolectric saw last through latest(). The helpers pick() and
 * pickFont(), and choose() from ComicFilesTest, always act on that latest dialog, so the main
 * looper must be idle before it is read, which latest() ensures. Tests that call
 * AppConfig.setZoom(0) rely on lite() putting the value back to 1, so that later tests start from
 * the same setting.
 */
package com.selnerix.comiceditor;

import static com.selnerix.comiceditor.ComicFilesTest.assertNotice;
import static com.selnerix.comiceditor.ComicFilesTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.selnerix.comiceditor.dialog.BalloonDialog;
import com.selnerix.comiceditor.dialog.BubbleDialog;
import com.selnerix.comiceditor.dialog.ChangeListener;
import com.selnerix.comiceditor.dialog.ColorPickerPanelView;
import com.selnerix.comiceditor.dialog.ImageChooserDialog;
import com.selnerix.comiceditor.dialog.InfoDialog;
import com.selnerix.comiceditor.dialog.NameInputFilter;
import com.selnerix.comiceditor.dialog.OptionListDialog;
import com.selnerix.comiceditor.dialog.TextClipDialog;
import com.selnerix.comiceditor.dialog.TextInputDialog;
import com.selnerix.comiceditor.dialog.WhatsNewDialog;
import com.selnerix.comiceditor.dialog.YesNoDialog;
import com.selnerix.comiceditorlite.R;

import android.text.InputFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Menus and dialogs driven from the Activity the way a user taps them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * Kept beside the activity so a test can pause and resume this same activity.
	 */
	private ActivityController<ComicEditorActivity> controller;
	private ComicEditorActivity activity;

	@Before
	public void start() throws Exception {
		controller = Robolectric.buildActivity(ComicEditorActivity.class).setup();
		activity = controller.get();
		// The start-up comic loads on its own thread behind loadingDialog; tests must not read the
		// page before that load is done, so setup waits on the dialog.
		ComicFilesTest.await(activity.loadingDialog);
	}

	@After
	public void lite() {
		// Runs after every test, because several tests set zoom 0 to reach the colour pickers and
		// the page colour panel.
		AppConfig.setZoom(1);
	}

	private static Dialog latest() {
		// Idling first runs any posted work from the last click, so the dialog returned is the one
		// that click opened rather than an older one.
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private String str(int id) {
		return activity.getString(id);
	}

	/**
	 * Depth-first search for the first view of the given type. A ColorPickerPanelView matches only
	 * when its colour equals color; any other type ignores color, which is why callers pass 0 for
	 * a GridView. Returns null when nothing matches.
	 */
	private static View find(View v, Class<?> type, int color) {
		if (type.isInstance(v) && (!(v instanceof ColorPickerPanelView) || ((ColorPickerPanelView) v).getColor() == color)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type, color);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** In the open colour picker, taps the swatch of this colour. */
	private static void pick(int color) {
		Dialog d = latest();
		assertTrue(d instanceof ImageChooserDialog && d.isShowing());
		// A colour with no swatch makes find return null, so this line throws a
		// NullPointerException instead of failing an assertion.
		find(d.getWindow().getDecorView(), ColorPickerPanelView.class, color).performClick();
		// The swatch click must also close the picker; the test fails here if the picker stays
		// open.
		assertFalse(d.isShowing());
	}

	private Intent nextStarted() {
		// Each call takes one started intent off the shadow's queue, so a second call returns the
		// next one, or null when none was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void editMenuReachesItsJobs() {
		activity.findViewById(R.id.btnedit).performClick();
		choose(str(R.string.newmenu));
		choose(str(R.string.openlandscape));
		// The landscape template gives three vignettes and the polaroid one a single vignette,
		// which shows that each template replaced the page.
		assertEquals(3, activity.pageView.getPage().getFrames().size());
		activity.findViewById(R.id.btnedit).performClick();
		choose(str(R.string.newmenu));
		choose(str(R.string.openpolaroid));
		assertEquals(1, activity.pageView.getPage().getFrames().size());
		// six vignettes: Lite notice
		activity.findViewById(R.id.btnedit).performClick();
		choose(str(R.string.newmenu));
		choose(str(R.string.open6));
		assertNotice();
		activity.findViewById(R.id.btnedit).performClick();
		choose(str(R.string.save));
		// Save asks for a name first; cancelling it clears the way for the help entry.
		assertTrue(latest() instanceof TextInputDialog);
		latest().findViewById(R.id.inputcancel).performClick();
		activity.findViewById(R.id.btnedit).performClick();
		choose(str(R.string.help));
		assertTrue(latest() instanceof InfoDialog && latest().isShowing());
	}

	@Test
	public void addMenuMenuKeyAndBack() {
		// The menu-key path: onCreateOptionsMenu with a null Menu must still offer the clip-art
		// entry, which opens an OptionListDialog.
		activity.onCreateOptionsMenu(null);
		choose(str(R.string.clipart));
		assertTrue(latest() instanceof OptionListDialog && latest().isShowing());
		// The clip-art list is dismissed so that latest() afterwards returns the add button's own
		// list, whose four entries are counted.
		latest().dismiss();
		activity.findViewById(R.id.btnadd).performClick();
		assertEquals(4, ((AlertDialog) latest()).getListView().getAdapter().getCount());
		activity.findViewById(R.id.btninfo).performClick();
		assertTrue(latest() instanceof InfoDialog && latest().isShowing());

		// Back does not finish straight away: it shows a YesNoDialog, and the activity only
		// finishes after accept is tapped and the looper has run.
		activity.onBackPressed();
		Dialog ask = latest();
		assertTrue(ask instanceof YesNoDialog && ask.isShowing());
		assertFalse(activity.isFinishing());
		ask.findViewById(R.id.yesnoaccept).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	private Bubble openBubble() {
		// The new bubble starts with the text "...", as the check before confirm shows; it is put
		// on the page before its dialog opens.
		Bubble b = new Bubble(null);
		activity.pageView.getPage().getItems().add(b);
		BalloonDialog.showBubbleDialog(b, activity.pageView.getSelector());
		assertTrue(latest() instanceof BubbleDialog && latest().isShowing());
		return b;
	}

	@Test
	public void balloonDialogConfirmAppliesCloseDrops() {
		Bubble b = openBubble();
		Dialog d = latest();
		((EditText) d.findViewById(R.id.bubbletext)).setText("Hello there");
		((SeekBar) d.findViewById(R.id.bubblesize)).setProgress(14);
		d.findViewById(R.id.bubbleoutline).performClick();
		// The outline button sets the border colour and the stroke button the text colour, as the
		// checks after confirm show.
		pick(0xFFE00000);
		d.findViewById(R.id.bubblestroke).performClick();
		pick(0xFF0060FF);
		d.findViewById(R.id.bubblefill).performClick();
		// In the default setting the fill button gives the notice instead of a picker, so the fill
		// colour stays white.
		assertNotice();
		// Length minus one picks the last font in FontManager's list.
		FontEntry font = pickFont(d, R.id.bubblefont, FontManager.getFonts().length - 1);
		// The second balloon shape button gives BalloonType.THINK.
		d.findViewById(R.id.rd_ballon4_2).performClick();
		// nothing changes before confirm
		assertEquals("...", b.getText());
		d.findViewById(R.id.bubbleok).performClick();
		assertFalse(d.isShowing());
		assertEquals("Hello there", b.getText());
		assertEquals(20f, b.getTextSize(), 0.01f);
		assertEquals(0xFFE00000, b.getBorderColor());
		assertEquals(0xFF0060FF, b.getTextColor());
		assertEquals(Color.WHITE, b.getFillColor());
		assertEquals(font, b.getFont());
		assertEquals(BalloonType.THINK, b.getBalloonType());

		// reopened it shows the balloon's values; close keeps the balloon as it is
		BalloonDialog.showBubbleDialog(b, activity.pageView.getSelector());
		assertTrue(d.isShowing());
		assertEquals("Hello there", ((EditText) d.findViewById(R.id.bubbletext)).getText().toString());
		assertTrue(((android.widget.RadioButton) d.findViewById(R.id.rd_ballon4_2)).isChecked());
		((EditText) d.findViewById(R.id.bubbletext)).setText("changed");
		d.findViewById(R.id.rd_ballon4_4).performClick();
		// Close throws away the text and shape edited since the dialog opened.
		d.findViewById(R.id.bubbleclose).performClick();
		assertFalse(d.isShowing());
		assertEquals("Hello there", b.getText());
		assertEquals(BalloonType.THINK, b.getBalloonType());
	}

	@Test
	public void liteKeepsFortyCharacters() {
		Bubble b = openBubble();
		// 45 characters in the default setting; only the first 40 survive confirm.
		String text = "0123456789012345678901234567890123456789EXTRA";
		((EditText) latest().findViewById(R.id.bubbletext)).setText(text);
		latest().findViewById(R.id.bubbleok).performClick();
		assertEquals(text.substring(0, 40), b.getText());
	}

	/** In the font picker that the button opens, taps the entry at this index. */
	private static FontEntry pickFont(Dialog d, int button, int index) {
		d.findViewById(button).performClick();
		AlertDialog fonts = (AlertDialog) latest();
		shadowOf(fonts).clickOnItem(index);
		return (FontEntry) fonts.getListView().getAdapter().getItem(index);
	}

	@Test
	public void textDialogConfirmAndLiteColour() {
		// a balloon's font pick, then the app leaves the front and comes back
		openBubble();
		Dialog bubble = latest();
		pickFont(bubble, R.id.bubblefont, 1);
		bubble.findViewById(R.id.bubbleok).performClick();
		// The pause and resume come between the balloon's font pick and the text dialog, so the
		// text dialog is used after the activity has come back to the front.
		controller.pause().resume();
		TextItem t = new TextItem("...");
		activity.pageView.getPage().getItems().add(t);
		BalloonDialog.showTextClipDialog(t, activity.pageView.getSelector());
		Dialog d = latest();
		assertTrue(d instanceof TextClipDialog && d.isShowing());
		((EditText) d.findViewById(R.id.textbody)).setText("Caption");
		((SeekBar) d.findViewById(R.id.seekbartext_textsize)).setProgress(10);
		FontEntry serif = pickFont(d, R.id.textfontdialog, 2);
		d.findViewById(R.id.btntext_textcolor).performClick();
		// Without setZoom(0) the colour button gives the notice rather than the picker.
		assertNotice();
		d.findViewById(R.id.dotext).performClick();
		assertEquals("Caption", t.getText());
		assertEquals(16f, t.getTextSize(), 0.01f);
		assertEquals(serif, t.getFont());
	}

	@Test
	public void textColourInFullVersionUsesThePicker() {
		// With zoom 0 the same colour button opens the picker; lite() restores 1 after the test.
		AppConfig.setZoom(0);
		TextItem t = new TextItem("...");
		// The dialog opens here with a null selector and an item that is not on the page.
		BalloonDialog.showTextClipDialog(t, null);
		Dialog d = latest();
		d.findViewById(R.id.btntext_textcolor).performClick();
		pick(0xFF00C000);
		d.findViewById(R.id.dotext).performClick();
		assertEquals(0xFF00C000, t.getTextColor());
	}

	@Test
	public void clipArtList() {
		activity.findViewById(R.id.btnadd).performClick();
		choose(str(R.string.clipart));
		String[] names = ClipArt.getIconNames();
		// The test expects the gallery entry at index 0 or 1; image is the other of the two
		// indexes and 1 - image is the gallery entry.
		int image = names[0].startsWith("_gallery") ? 1 : 0;
		int before = activity.pageView.getPage().getItems().size();
		// Searched by type only; the colour argument matters only for picker swatches.
		GridView grid = (GridView) find(latest().getWindow().getDecorView(), GridView.class, 0);
		// A null view with the position as id is enough to run the grid's item click listener.
		grid.performItemClick(null, image, image);
		assertFalse(latest().isShowing());
		assertEquals(before + 1, activity.pageView.getPage().getItems().size());
		assertTrue(activity.pageView.getPage().getItems().get(before) instanceof ImageItem);

		// the gallery entry asks for a picture
		BalloonDialog.showOptionList(activity);
		grid.performItemClick(null, 1 - image, 1 - image);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// Lite: entries past index 6 give the notice
		BalloonDialog.showOptionList(activity);
		// Index 7 is past the limit of the default setting, so no item is added and the count
		// stays at before + 1.
		grid.performItemClick(null, 7, 7);
		assertNotice();
		assertEquals(before + 1, activity.pageView.getPage().getItems().size());

		// a new comic leaves the cached clip-art picture whole for the images that share it
		Bitmap shared = ClipArt.loadImage(names[image]);
		activity.openTemplate(11);
		assertFalse(shared.isRecycled());
	}

	@Test
	public void pageColourInFullVersion() throws Exception {
		// In the default setting the page colour panel starts disabled.
		assertFalse(activity.findViewById(R.id.editpage).isEnabled());
		AppConfig.setZoom(0);
		// A fresh activity is built after setZoom(0), and the panel is checked on that one.
		activity = Robolectric.buildActivity(ComicEditorActivity.class).setup().get();
		ComicFilesTest.await(activity.loadingDialog);
		View panel = activity.findViewById(R.id.editpage);
		assertTrue(panel.isEnabled());
		panel.performClick();
		pick(0xFFFFE000);
		assertEquals(0xFFFFE000, activity.pageView.getPage().getBackgroundColor());
		// The chosen colour is also shown on the panel itself.
		assertEquals(0xFFFFE000, ((ColorPickerPanelView) panel).getColor());
	}

	@Test
	public void infoDialog() {
		BalloonDialog.showInfo();
		Dialog d = latest();
		d.findViewById(R.id.buttonVisitWeb).performClick();
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		EditText text = (EditText) d.findViewById(R.id.infotext);
		// Text of spaces only counts as blank: send starts no intent.
		text.setText("   ");
		d.findViewById(R.id.infosend).performClick();
		assertNull(nextStarted());
		text.setText("Nice app");
		d.findViewById(R.id.infosend).performClick();
		Intent chooser = nextStarted();
		// Send wraps the mail intent in a chooser, and the typed text travels as EXTRA_TEXT of the
		// inner intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void whatsNewHidePersists() {
		WhatsNewDialog d = null;
		// The what's-new dialog shown at start-up is looked up among every dialog shown so far;
		// the last match is kept.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof WhatsNewDialog) d = (WhatsNewDialog) shown;
		}
		assertNotNull(d);
		((CheckBox) d.findViewById(R.id.hidecheck)).setChecked(true);
		// Ticking the box alone, without closing the dialog, already clears the setting.
		assertFalse(AppConfig.isShowWhatNew());
		// After the reset, a newly built activity must show no what's-new dialog.
		ShadowDialog.reset();
		Robolectric.buildActivity(ComicEditorActivity.class).setup();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof WhatsNewDialog);
		}
	}

	@Test
	public void bannerTapOpensStorePage() {
		View banner = activity.findViewById(R.id.ihbanner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		Intent i = nextStarted();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The store page is opened as a VIEW intent whose data contains the package name.
		assertTrue(i.getData().toString().contains("com.selnerix.comiceditor"));
		assertTrue(ActivityActions.getShareText(activity).length() > 0);
	}

	@Test
	public void nameFilterAndBlankInputRefused() {
		EditText e = new EditText(activity);
		e.setFilters(new InputFilter[] { new NameInputFilter() });
		e.setText("My_comic1");
		assertEquals("My_comic1", e.getText().toString());
		e.setText("a b");
		// A change that holds a space is refused as a whole, so the field is left empty; letters,
		// digits, the underscore and accented letters pass.
		assertEquals("", e.getText().toString());
		e.setText("sp\u00e9cial");
		assertEquals("sp\u00e9cial", e.getText().toString());

		final String[] got = { null };
		// The start value is empty and the listener records the confirmed text, or "cancel".
		BalloonDialog.showTextInput("t", "b", "", new ChangeListener() {
			public void onConfirm(String text) { got[0] = text; }
			public void onCancel() { got[0] = "cancel"; }
		});
		Dialog d = latest();
		// Accept with empty text keeps the dialog open and calls neither callback.
		d.findViewById(R.id.inputaccept).performClick();
		assertTrue(d.isShowing());
		assertNull(got[0]);
		((EditText) d.findViewById(R.id.inputtext)).setText("name_1");
		d.findViewById(R.id.inputaccept).performClick();
		assertFalse(d.isShowing());
		assertEquals("name_1", got[0]);
	}
}
