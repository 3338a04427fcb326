/*
 * Runs the comic editor screen: onCreate lays out a fixed-size PageView inside two scroll views,
 * builds the menus and item editors, starts a tiny camera view and may open a bundled starter
 * comic. Menus and progress dialogs are managed dialogs keyed by number, so onCreateDialog builds
 * each one once and onPrepareDialog starts the matching worker thread each time ids 6, 7 or 8 are
 * shown. Comic state lives in AppConfig and is handed across recreation through
 * onRetainNonConfigurationInstance. During a turn, onSaveInstanceState waits for those threads and
 * closes their dialogs, and the restoring flag keeps restored dialogs from starting the work
 * again. Images picked from the gallery come back through onActivityResult under request codes 998
 * and 999.
 */
package com.selnerix.comiceditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.selnerix.comiceditor.dialog.BalloonDialog;
import com.selnerix.comiceditor.dialog.ColorListener;
import com.selnerix.comiceditor.dialog.ColorPickerPanelView;
import com.selnerix.comiceditor.dialog.ComicEditorListener;
import com.selnerix.comiceditor.dialog.FileListener;
import com.selnerix.comiceditorlite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves as the editor, file and color callback target and as the process-wide uncaught exception
 * handler; the many helper listeners created below all receive this activity.
 */
public class ComicEditorActivity extends Activity implements ComicEditorListener, FileListener, ColorListener, Thread.UncaughtExceptionHandler {

	/**
	 * Null when startCamera failed, and before onCreate reaches it.
	 */
	public CameraView getCameraView() {return cameraView;}

	/************* instances ****************/
	
	ScrollView scrollView;
	HorizontalScrollView hscrollView;

	// views
	PageView pageView;
	
	PageScroller scroller;
	
	/**
	 * Set by startCamera; onPause and onResume skip it while it is null.
	 */
	public CameraView cameraView;

	// element editors
	BalloonDialogListener frameEditor;
	/**
	 * Created in onCreate after the page view exists; applyComic and openTemplate hand these
	 * editors to frames and balloons.
	 */
	TextBalloonEditListener bubbleEditor;
	TextItemClickListener textEditor;

	@Override
	public void onColorChosen(int c) {
		// Updates the swatch and the page color, then redraws; each part is skipped while its view
		// is still null, and any exception is ignored.
		try {
			if (colorPanel != null) {
				colorPanel.setColor(c);
			}
			if (pageView != null) {
				pageView.getPage().setColor(c);
				pageView.invalidate();
			}
		} catch (Exception err) {
		}
	}

	// services
	Handler handler;

	// dialogs
	ColorPickerPanelView colorPanel;
	/**
	 * Both icons stay null if loading them throws, because that catch is empty.
	 */
	Drawable lockedIcon; // state of locked vignette
	Drawable unlockedIcon; // state of unlocked vignette
	/**
	 * Built by buildEditMenu and buildAddMenu; onCreateDialog turns them into dialogs 10, 1, 2 and
	 * 5.
	 */
	ActionMenu newMenu;
	ActionMenu editMenu;
	ActionMenu addMenu;
	/**
	 * Assigned by onCreateDialog for ids 6, 7 and 8, and dismissed in onSaveInstanceState.
	 */
	ProgressDialog waitDialog;
	ProgressDialog loadingDialog;
	ProgressDialog savingDialog;

	/*********** threads ****************/
	private Thread waitThread;
	private Thread loadThread;
	private Thread saveThread;
	/**
	 * Static, so it outlives recreation of the activity and keeps the handler found before any
	 * editor instance installed itself.
	 */
	private static Thread.UncaughtExceptionHandler previousHandler;

	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * A worker thread's failure is toasted on the main thread; one on the main thread goes to the
	 * handler that was installed before ours, which ends the app.
	 */
	@Override
    public void uncaughtException(Thread thread, Throwable ex) {
		// The main looper's thread is the UI thread; a crash there cannot be shown as a toast, so
		// it is passed on.
		if (thread == getMainLooper().getThread()) {
			if (previousHandler != null)
				previousHandler.uncaughtException(thread, ex);
			return;
		}
		// showMessage posts through the handler, so this toast runs on the main thread even when
		// called from the failing worker.
		showMessage(ex.getMessage());
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key opens dialog 2, the add menu; returning false keeps the system options menu
		// from appearing.
		showDialog(2);
		return false;
	}

	/*
	 * confirmDelete - ask before deleting the comic
	 */
	final void confirmDelete() {
		Resources resources = getResources();
		String message = resources.getString(R.string.askdelete);
		String title = resources.getString(R.string.deletecomic);
		// The answer is handled by CancelCloseDialogCallback.
		BalloonDialog.showYesNo(title, message, new CancelCloseDialogCallback(this));
	}

	final void showWaitDialog() {
		// The first showDialog(6) builds waitDialog in onCreateDialog; every show then runs
		// onPrepareDialog, which starts ShareRunnable on a new thread.
		showDialog(6);
	}

	final void shareComic() {
		try {
			// The shared image is AppConfig.getImageFile, sent as a JPEG stream through a file
			// URI.
			File f = AppConfig.getImageFile();
			Resources resources = getResources();
	
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name));
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });

			// The share text goes into both the SMS body and EXTRA_TEXT, but only when the zoom
			// value is not 0.
			if (AppConfig.getZoom() != 0) {
				intent.putExtra("sms_body", ActivityActions.getShareText(this));
				intent.putExtra(android.content.Intent.EXTRA_TEXT, ActivityActions.getShareText(this));
			}
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(android.content.Intent.EXTRA_PHONE_NUMBER, new String[] {""});
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			intent.putExtra("address", "");
			
			// The chooser lets the user pick the target app; any failure is logged and toasted
			// below.
			startActivity(Intent.createChooser(intent, resources.getString(R.string.sharetitle)));
		} catch (Exception err) {
			// String.valueOf turns a null message into the text "null".
			Log.e("share", String.valueOf(err.getMessage()));
			showMessage(err.getMessage());
		}
	}

	public void showMessage(String msg) {
		// Can be called from any thread: the handler was created on the main thread in onCreate,
		// so the toast runs there; it must not be called before onCreate.
		handler.post(new ToastRunnable(this, msg));
	}

	final boolean isRecentTouch() {
		// True within 260 ms of lastTouchTime: with lastTouchTime 1000, a clock of 1260 gives true
		// and 1261 gives false.
		return (lastTouchTime + 260) >= System.currentTimeMillis();
	}
	
	/**
	 * Each listener gets the activity, so all three can reach the views and state held here.
	 */
	private void setTouchListeners() {
		scrollView.setOnTouchListener(new PageTouchListener(this));
		hscrollView.setOnTouchListener(new TopEdgeTouchListener(this));
		pageView.setOnTouchListener(new OriginTouchListener(this));
	}
	
	private void buildAddMenu() {
		Resources resources = getResources();
		// Besides dialog 2, this menu also backs dialog 5, built with the info title.
		addMenu = new ActionMenu(this, 2);
		addMenu.addItem(resources, R.string.vignette, R.drawable.vignette, 7);
		addMenu.addItem(resources, R.string.balloon, R.drawable.ballon4_1, 8);
		addMenu.addItem(resources, R.string.clipart, R.drawable.boom, 9);
		addMenu.addItem(resources, R.string.text, R.drawable.textclip, 15);
		addMenu.setListener(new ToolbarActionListener(this));
	}


	private void buildEditMenu() {
		Resources resources = getResources();
	
		// openTemplate handles 12, 13 and 14; given 11 it falls to its default case and leaves the
		// freshly reset, empty page.
		newMenu = new ActionMenu(this, 10);
		newMenu.addItem(resources, R.string.openempty, R.drawable.openempty, 11);
		newMenu.addItem(resources, R.string.openpolaroid, R.drawable.openpolaroid, 12);
		newMenu.addItem(resources, R.string.openlandscape, R.drawable.openlandscape, 13);
		newMenu.addItem(resources, R.string.open6, R.drawable.open6, 14);
		
		newMenu.setListener(new MenuActionForwarder(this));
		
		editMenu = new ActionMenu(this, 1);
		editMenu.addItem(resources, R.string.newmenu, R.drawable.menu, 1);
		editMenu.addItem(resources, R.string.open, R.drawable.open, 2);
		editMenu.addItem(resources, R.string.save, R.drawable.save, 3);
		editMenu.addItem(resources, R.string.share, R.drawable.share, 4);
		editMenu.addItem(resources, R.string.delete, R.drawable.delete2, 5);
		editMenu.addItem(resources, R.string.help, R.drawable.help, 10);
		editMenu.setListener(new MenuActionDispatcher(this));
	}

	private void setButtonListeners() {
		// The menus must exist before the buttons that show them as dialogs 1 and 2.
		buildEditMenu();
		buildAddMenu();
		ImageButton b = (ImageButton) findViewById(R.id.btnedit);
		b.setOnClickListener(new ShowDialog1ClickListener(this));
		b = (ImageButton) findViewById(R.id.btnadd);
		b.setOnClickListener(new ShowDialog2ClickListener(this));
		b = (ImageButton) findViewById(R.id.btninfo);
		b.setOnClickListener(new ShowVignetteDialogClickListener(this));
		b = (ImageButton) findViewById(R.id.btnup);
		b.setOnClickListener(new ScrollUpClickListener(this));
		b = (ImageButton) findViewById(R.id.btndown);
		b.setOnClickListener(new ScrollDownClickListener(this));
		b = (ImageButton) findViewById(R.id.btnleft);
		b.setOnClickListener(new ScrollLeftClickListener(this));
		b = (ImageButton) findViewById(R.id.btnright);
		b.setOnClickListener(new ScrollRightClickListener(this));
		// The banner image is clickable too and gets an ActionClickListener.
		ImageView v = (ImageView) findViewById(R.id.ihbanner);
		v.setOnClickListener(new ActionClickListener(this));
	}
	
	/**
	 * Without a storage directory it only toasts; otherwise the chooser lists files with
	 * Comic.EXTENSION and receives this activity, whose openComicFile is the FileListener
	 * callback.
	 */
	final void chooseComicFile() {
		File f = AppConfig.getStorageDir();
		try {
			if (f == null) {
				Toast.makeText(this, getResources().getString(R.string.moundsd), Toast.LENGTH_SHORT).show();
			} else {
				BalloonDialog.showFileChooser(f, Comic.EXTENSION, this);
			}
		} catch (Exception err)	{
		    Log.w("ExternalStorage", "Error writing ", err);
		}
	}
	
	/**
	 * Deletes the comic stored under the current title; on success the store is reset and the page
	 * view shows the fresh current page. Both outcomes toast the comic name.
	 */
	final void deleteComic() {
		File f = AppConfig.getStorageDir();
		String cname = AppConfig.getStore().getTitle();
		if (Comic.delete(f, cname)) {
			AppConfig.getStore().reset();
			pageView.setPage(AppConfig.getStore().getCurrentPage());
			pageView.invalidate();
			Toast.makeText(
					this, 
					new StringBuilder(getResources().getString(R.string.comicdeleted))
						.append(": ").append(cname).toString(), 
					Toast.LENGTH_SHORT)
						.show();
		} else {
			Toast.makeText(
					this, 
					new StringBuilder(getResources().getString(R.string.errrocomicdeleted))
						.append(": ").append(cname).toString(), 
					Toast.LENGTH_SHORT)
						.show();
		}
	}
	
	/**
	 * Asks for a file name prefilled with the current title; ErrorDialogCallback receives the
	 * answer.
	 */
	final void saveComicAs() {
		File f = AppConfig.getStorageDir();
		try {
			if (f == null) {
				Toast.makeText(this, getResources().getString(R.string.moundsd), Toast.LENGTH_SHORT).show();
			} else {
				Resources resources = getResources();
				String fname = AppConfig.getStore().getTitle();
				String message = resources.getString(R.string.entername);
				String title = resources.getString(R.string.savecomic);
				BalloonDialog.showTextInput(title, message, fname, new ErrorDialogCallback(this));
			}
		} catch (Exception err)	{
		    Log.w("ExternalStorage", "Error writing ", err);
		}
	}
	

	/**
	 * The templates in openTemplate use the same 20-unit margin as literals.
	 */
	static int pageMargin = 20;

	/**
	 * Frames always get frameEditor. Balloons of type 1 get bubbleEditor, type 3 get textEditor, and
	 * any other type keeps its listener. Must run after the tools are created in onCreate, because
	 * before that they are null.
	 */
	void applyComic(Comic c) {
		// A null comic leaves everything unchanged.
		if (c != null) {
			for (ComicPage p : c.getPages()) {
				for (FrameItem v : p.getFrames()) {
					v.setEditor(frameEditor);
				}
				for (Balloon b : p.getItems()) {
					if (b.getType() == 1) {
						b.setEditor(bubbleEditor);
					} else if (b.getType() == 3) {
						b.setEditor(textEditor);
					}
				}
			}
		}
	}

	/**
	 * Uses the base context and a short duration; id must be a string resource.
	 */
	final void showToast(int id) {
		Resources resources = getResources();
		CharSequence text = resources.getString(id);

		Toast toast = Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public boolean onSearchRequested() {
		// disable search button
		return false;
	}

	@Override
	public void openComicFile(File f) {
		// pendingFile is static, so it survives recreation; showDialog(7) shows the loading dialog
		// and onPrepareDialog then starts OpenRunnable.
		pendingFile = f;
		showDialog(7);
	}

	public void pickImage(CameraPreview cameraPreview) {
		try {
			// Kept so the result for request 999 can be loaded into this preview's surface.
			this.cameraPreview = cameraPreview;
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 999);
		} catch (Exception err) {
			Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void pickGalleryImage() {
		// Zoom 1 allows one image per page, any other value three: with zoom 1 and one image
		// already on the page, the limit toast appears and no picker opens.
		int maxImages = AppConfig.getZoom() != 1 ? 3 : 1;
		if (pageView.getPage().getImageCount() >= maxImages) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.galleryimagelimit), Toast.LENGTH_SHORT).show();
		} else {
			try {
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 998);
			} catch (Exception err) {
				Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	private CameraPreview cameraPreview;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		try {
			// Request 998 comes from pickGalleryImage and also needs the page view, because the
			// picked image is added to its current page.
			if (requestCode == 998 && imageReturnedIntent != null && pageView != null) {
				Uri selectedImage = imageReturnedIntent.getData();
				if (selectedImage != null && resultCode == RESULT_OK) {
					String filePath = null;
					// is it a local file?
					Cursor cursor = getContentResolver().query(selectedImage, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
					// The DATA column gives a local path; if the query returns no cursor, the
					// URI's encoded path is used instead.
					if (cursor != null) {
						try {
							cursor.moveToFirst();
							// Column 0 is DATA, the only column requested.
							filePath = cursor.getString(0);
						} finally {
							cursor.close();
						}
					} else {
						filePath = selectedImage.getEncodedPath();
					}
					File yourFile = new File(filePath);
					// A path that does not exist is ignored without a message.
					if (yourFile.exists()) {
						Bitmap b = BitmapUtils.decodeSampled(yourFile, 256);
						ImageItem c = new ImageItem(b, "_gallery", ClipArt.nextClipArtName());
						// place it at scroll view origin
						c.setPosition(new PointF(hscrollView.getScrollX(), scrollView.getScrollY()));
						// add to current page && focus
						pageView.getPage().getItems().add(c);
						pageView.setSelection(c);
						// redraw
						pageView.invalidate();
					}
				}
			} else if (requestCode == 999 && imageReturnedIntent != null) {
				Uri selectedImage = imageReturnedIntent.getData();
				if (selectedImage != null && resultCode == RESULT_OK) {
					String filePath = null;
					// is it a local file?
					Cursor cursor = getContentResolver().query(selectedImage, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
					if (cursor != null) {
						try {
							cursor.moveToFirst();
							filePath = cursor.getString(0);
						} finally {
							cursor.close();
						}
					} else {
						filePath = selectedImage.getEncodedPath();
					}
					// Request 999 comes from pickImage; without a stored preview or surface the
					// result is dropped, and a failed load shows the no-memory toast.
					if (cameraPreview != null) {
						Surface s = cameraPreview.getSurface();
						if (s != null) {
							if (s.loadImage(filePath)) {
								cameraPreview.invalidate();
							} else {
								Toast.makeText(this, getString(R.string.nomemory), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			} else {
				// Any other request code goes to the default handling.
				super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			}
		} catch (Exception err) {
			// Any exception in either branch ends as a short toast of its message.
			Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The store is reset first, so every template starts from an empty page. Frames use a 20-unit
	 * margin and gap: template 13 stacks three 1044x384 frames at y 20, 424 and 828, each step
	 * being 384 plus 20.
	 */
	public void openTemplate(int template) {
		AppConfig.getStore().reset();
		ComicPage page = AppConfig.getStore().getCurrentPage();
		String text = getResources().getString(R.string.vignetteempty);
		switch (template) {
		    case 12: {
		    	// One frame of 1044x1032 at (20, 20) fills the 1084x1232 page with 20 left on each
		    	// side.
		    	FrameItem v = new FrameItem(1044, 1032, true, text);
		    	v.setPosition(new PointF(20.0F, 20.0F));
		    	v.setEditor(frameEditor);
		    	page.getFrames().add(v);
		    	break;
		    }
		    case 13: {
		    	FrameItem v1 = new FrameItem(1044, 384, true, text);
		    	v1.setPosition(new PointF(20.0F, 20.0F));
		    	v1.setEditor(frameEditor);
		    	page.getFrames().add(v1);
		    	FrameItem v2 = new FrameItem(1044, 384, true, text);
		    	v2.setPosition(new PointF(20.0F, 424.0F));
		    	v2.setEditor(frameEditor);
		    	page.getFrames().add(v2);
		    	FrameItem v3 = new FrameItem(1044, 384, true, text);
		    	v3.setPosition(new PointF(20.0F, 828.0F));
		    	v3.setEditor(frameEditor);
		    	page.getFrames().add(v3);
		    	break;
		    }
		    case 14:
		    	// With zoom 1 this template only opens the full-version notice, and the page stays empty
		    	// after the reset above.
		    	if (AppConfig.getZoom() == 1) {
		    		// break leaves the switch only; the color panel and page view below are still
		    		// updated with the empty page.
		    		BalloonDialog.showFullVersionNotice(false, new DelayedRefreshDialogCallback(this));
		    		break;
		    	}
		    	// 3 rows by 2 columns of frames
		    	for (int row = 0; row < 3; row++) {
		    		for (int col = 0; col < 2; col++) {
		    			FrameItem v = new FrameItem(512, 384, true, text);
		    			// Columns step by 532 and rows by 404: the last frame, row 2 col 1, sits
		    			// at (552, 828) and ends at (1064, 1212), leaving 20 to the page's
		    			// 1084x1232 edge.
		    			v.setPosition(new PointF(col * 532 + 20, row * 404 + 20));
		    			v.setEditor(frameEditor);
		    			page.getFrames().add(v);
		    		}
		    	}
		    	break;
		    default:
		    	break;
		}
		// Keeps the swatch in step with the new page's background color.
		if (colorPanel != null) {
			colorPanel.setColor(page.getBackgroundColor());
		}
		pageView.setPage(page);
		pageView.invalidate();
	}
	
	/**
	 * A gallery name opens the picker instead of loading a bundled image; a missing page or image
	 * shows an error toast.
	 */
	public void addClipart(int clip, String clipArtName) {
		try {
			// Only clip values up to 6 add an image. Larger values open the full-version notice instead.
			if (clip <= 6) {
				ComicPage p = AppConfig.getStore().getCurrentPage();
				if (p != null) {
					if (ClipArt.isGalleryName(clipArtName)) {
						pickGalleryImage();
					} else {
						Bitmap b = ClipArt.loadImage(clipArtName);
						if (b != null) {
							ImageItem c = new ImageItem(b, clipArtName, "");
							// Placed at the current scroll offsets, then selected and redrawn.
							c.setPosition(new PointF(hscrollView.getScrollX(), scrollView.getScrollY()));
							p.getItems().add(c);
							pageView.setSelection(c);
							pageView.invalidate();
						} else {
							Toast.makeText(this, getResources().getString(R.string.erroropeningclipart), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(this, getResources().getString(R.string.erroropeningclipart), Toast.LENGTH_SHORT).show();
				}
			} else {
				showFullVersionNotice(false);
			}
		} catch (Exception err) {
			// Any failure is only printed to the log.
			err.printStackTrace();
		}
	}

	/**
	 * Read by isRecentTouch.
	 */
	long lastTouchTime = 0;

	static File pendingFile;

	/**
	 * Cleared by loadStartupComic when it opens the starter file.
	 */
	boolean firstRun = true;

	/**
	 * Set in onRestoreInstanceState and cleared in onResume; while true, onPrepareDialog starts no
	 * work.
	 */
	private boolean restoring = false;
	
	@Override
	public void onBackPressed() {
		// Leaving needs confirmation; FinishActivityCallback receives the answer.
		BalloonDialog.showCloseConfirm(new FinishActivityCallback(this));
	}
	
	void showFullVersionNotice(boolean isNew) {
		// DialogCallbackAdapter receives the notice's result.
		BalloonDialog.showFullVersionNotice(isNew, new DialogCallbackAdapter(this));
	}
	
	ImageButton btnlocked; // vignette lock button
	
	/**
	 * The order matters: the handler and helpers come first, the editors only after the page view
	 * and its selector exist, applyComic only after the editors, and the startup comic last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Main", "OnCreate");
		// Installed as the default handler, so uncaught exceptions from every thread without its
		// own handler end up in uncaughtException. The one before the first editor is kept.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ComicEditorActivity))
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		ClipArt.initAssets(this);
		FontManager.init(this);
		handler = new Handler();
		ImageState.initialize(this, handler);
		// The retained object is the AppConfig returned by onRetainNonConfigurationInstance, so a
		// turn keeps the open comic; it is null on a fresh start.
		AppConfig.setup((AppConfig)getLastNonConfigurationInstance(), this);
		
		// load locked/unlocked icons
		try {
			lockedIcon = getResources().getDrawable(R.drawable.locked);
			unlockedIcon = getResources().getDrawable(R.drawable.unlocked);
		} catch (Exception err) {
		}
		// set views
		setContentView(R.layout.comicseditor);
		scrollView = (ScrollView) findViewById(R.id.scrolleditor);
		hscrollView = (HorizontalScrollView) findViewById(R.id.hscrolleditor);
		colorPanel = (ColorPickerPanelView) findViewById(R.id.editpage);
		colorPanel.setOnClickListener(new PageDialogClickListener(this));

		// setup pageView
		LinearLayout layeditor = (LinearLayout) findViewById(R.id.laypage);
		this.pageView = new PageView(this);
	    // Fixed at 1084x1232, the size the templates in openTemplate fill.
	    this.pageView.setLayoutParams(new ViewGroup.LayoutParams(1084, 1232));
	    layeditor.addView(this.pageView);
	    
	    // set current page into view and set color
	    ComicPage page = AppConfig.getStore().getCurrentPage();
	    colorPanel.setColor(page.getBackgroundColor());
	    this.pageView.setPage(page);
	    
	    // With zoom 1 the page color cannot be changed from the panel.
	    if (AppConfig.getZoom() == 1) {
			colorPanel.setEnabled(false);
	    }
	    
	    // set button events	    
	    setButtonListeners();

	    // setup page scroller
	    scroller = new PageScroller(this.pageView.getSelector(), scrollView, hscrollView, this.pageView);
	    
	    // setup page listeners
	    frameEditor = new BalloonDialogListener(this, this.pageView.getSelector());
	    // All three editors share the page view's selector, so they act on whatever it has
	    // selected.
	    bubbleEditor = new TextBalloonEditListener(this.pageView.getSelector());
	    textEditor = new TextItemClickListener(this.pageView.getSelector());
	    
	    // wire lock/unlock vignette button
	    btnlocked = (ImageButton) findViewById(R.id.btnlocked);
	    // The icon shows the selector's current auto-place state.
	    if (this.pageView.getSelector().isAutoPlace()) {
	    	btnlocked.setImageDrawable(lockedIcon);
	    } else {
	    	btnlocked.setImageDrawable(unlockedIcon);
	    }
	    btnlocked.setOnClickListener(new VignetteLockClickListener(this));
	    
	    setTouchListeners();
	    
		// set services
    	BalloonDialog.init(this);
    	
    	// copy comic to page view with events
    	applyComic(AppConfig.getStore());
    	
    	if (AppConfig.getZoom() == 1) {
    		AdBannerHelper.init(this);
    	}
    	
    	ImageProcess.isSupported(Build.VERSION_CODES.JELLY_BEAN_MR1);
		
	    // Done before loadStartupComic, which may already show the loading dialog.
	    startCamera();
	    
	    if (AppConfig.isShowWhatNew()) {
	    	BalloonDialog.showWhatsNew();
    	}
	    
	    // Last, because opening a file shows dialog 7, whose work needs the views and editors set
	    // up above.
	    loadStartupComic();
	}
	
	private void loadStartupComic() {
		try {
			// The version is stored before copying, so the starter comic is copied at most once
			// even if the copy then fails.
			if (AppConfig.getVersion() < 11) {
				AppConfig.setVersion(11);
				File file = copyStartupAsset();
				if (file != null) {
					if (file.exists()) {
						firstRun = false;
						openComicFile(file);
					}
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	
	/**
     * copy starter asset
     */
    private File copyStartupAsset() throws IOException {
    	// Copies the bundled hello.cmx into the storage directory in 1 KB chunks; read returns -1
    	// at the end, which stops the loop.
    	InputStream is = getAssets().open("startup/hello.cmx");
    	String fileName = AppConfig.getStorageDir() + "/hello.cmx";
    	File file = new File(fileName);
		OutputStream os = new FileOutputStream(fileName);
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) > 0) {
		    os.write(buf, 0, len);
		}
		os.flush();
		os.close();
		is.close();
		return file;
    }
    
	private void startCamera() {
    	try {
    		// The camera view is only 2x2 pixels at the top-left corner of the main layout.
    		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(2, 2, Gravity.TOP | Gravity.LEFT);
    		cameraView = new CameraView(this);
    		FrameLayout l = (FrameLayout) findViewById(R.id.laymain);
    		l.addView(cameraView, params);
    		cameraView.init(this);
    	} catch (Exception err) {
    		// On failure the view is dropped to null and the error is toasted.
    		cameraView = null;
    		Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
    	}
	}
	
    /**
     * Android calls this once per id; later shows of the same id only run onPrepareDialog. Ids 6,
     * 8 and 7 are full-screen, non-cancelable spinners for wait, save and load; 1, 2 and 10 are
     * the menus, 5 reuses addMenu with the info title, and any other id is asked of BalloonDialog
     * before the default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
            case 6:
                waitDialog = new ProgressDialog(this);
                waitDialog.setIndeterminate(true);
                waitDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                waitDialog.setMessage(getResources().getString(R.string.waiting));
                waitDialog.setCancelable(false);
                waitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                return waitDialog;
            case 8:
                savingDialog = new ProgressDialog(this);
                savingDialog.setIndeterminate(true);
                savingDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                savingDialog.setMessage(getResources().getString(R.string.saving));
                savingDialog.setCancelable(false);
                savingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                return savingDialog;
            case 7:
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setIndeterminate(true);
                loadingDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                loadingDialog.setMessage(getResources().getString(R.string.loading));
                loadingDialog.setCancelable(false);
                loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                return loadingDialog;
            case 1:
            	return editMenu.createDialog(getResources().getString(R.string.editmenu));
            case 2:
            	return addMenu.createDialog(getResources().getString(R.string.addmenu));
            case 10:
            	return newMenu.createDialog(getResources().getString(R.string.newmenu));
            case 5:
            	return addMenu.createDialog(getResources().getString(R.string.infomenu));
            default:
            	Dialog d = BalloonDialog.getInstance().getDialog(id);
            	return (d != null) ? d : super.onCreateDialog(id);
        }
    }

	@Override
	protected void onDestroy() {
		// Pairs with ImageState.initialize in onCreate.
		ImageState.release();
		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Comes back to the next instance through getLastNonConfigurationInstance in onCreate.
		return AppConfig.getInstance();
	}
	
	@Override
	protected void onPause() {
		// The camera is closed on every pause and restarted in onResume.
		if (cameraView != null) {
			cameraView.closeCamera();
		}
		super.onPause();
		Log.i("Main", "OnPause");
	}

	private void startWaiting() {
		// Kept in waitThread so onSaveInstanceState can wait for it.
		waitThread = new Thread(new ShareRunnable(this));
		waitThread.start();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Dialogs restored after a configuration change are prepared again: their work already ran.
		if (restoring) {
			return;
		}
		// Each show of 6, 8 or 7 starts a new thread for share, save or open.
		switch (id) {
		    case 6:
		    	startWaiting();
		        break;
		    case 8:
		    	saveThread = new Thread(new SaveRunnable(this));
		    	saveThread.start();
		        break;
		    case 7:
		    	loadThread = new Thread(new OpenRunnable(this));
		    	loadThread.start();
		        break;
		    default:
		        super.onPrepareDialog(id, dialog, args);
		} 
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// A turn first lets the open, save or share under way end here, then closes its progress
		// dialog, so the next screen neither restores it nor runs the work again.
		try {
			// join blocks the main thread until each running worker ends; an interrupt stops the
			// waiting for the rest.
			for (Thread work : new Thread[] { waitThread, loadThread, saveThread }) {
				if (work != null) {
					work.join();
				}
			}
		} catch (InterruptedException err) {
		}
		// Entries stay null for dialogs that were never created.
		for (Dialog working : new Dialog[] { waitDialog, loadingDialog, savingDialog }) {
			if (working != null) {
				working.dismiss();
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Android restores the managed dialogs right after this, until onResume.
		restoring = true;
	}

	@Override
	protected void onResume() {
		// From here on, showing 6, 7 or 8 starts its work again.
		restoring = false;
		if (cameraView != null) {
			cameraView.restartCamera();
		}
		super.onResume();
		Log.i("Main", "OnResume");
		// Runs on every resume, so a recreated activity is the one BalloonDialog is attached to.
		BalloonDialog.getInstance().attach(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("Main", "OnStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("Main", "OnStop");
	}

}
