/*
 * Full-screen editor for the image of one comic frame. The user picks a source (live camera or
 * gallery) and a colour filter, then uses drawing tools on a working surface shown in a
 * CameraPreview. The constructor looks up the widgets and gives each a small listener holding this
 * dialog, so the package fields (frame, cp, cview, overlay, cameraOpt) act as state shared with
 * those listeners. attachEditor must run before editing: it sets the target frame, copies its
 * surface and syncs the controls. Before each painter edit, a pixel snapshot is pushed for undo,
 * and ApplyClickListener later writes the result into the frame.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerix.comiceditor.AppConfig;
import com.selnerix.comiceditor.CameraPreview;
import com.selnerix.comiceditor.CameraView;
import com.selnerix.comiceditor.CanvasGestureListener;
import com.selnerix.comiceditor.FrameItem;
import com.selnerix.comiceditor.RadioButtonSelector;
import com.selnerix.comiceditor.SelectionOverlay;
import com.selnerix.comiceditor.Surface;
import com.selnerix.comiceditor.ToolListener;
import com.selnerix.comiceditor.ToolMode;
import com.selnerix.comiceditor.widget.VerticalSeekBar;
import com.selnerix.comiceditorlite.R;

import java.util.ArrayList;

public class CameraDialog extends Dialog implements ToolListener, CanvasGestureListener {
	/**
	 * Cleared on the first call to showPaintBetaNotice, so each dialog instance shows the toast at
	 * most once.
	 */
	private boolean showBetaNotice = true;
	/**
	 * Frame being edited; null until attachEditor sets it.
	 */
	FrameItem frame;
	/**
	 * Preview panel that owns the painter and shows either the camera image or editSurface.
	 */
	CameraPreview cp;
	/**
	 * Null when there is no camera; every use here is guarded, and attachEditor then shows the
	 * not-supported toast.
	 */
	CameraView cview;
	/**
	 * Redrawn with invalidateAll after apply and whenever the dialog stops.
	 */
	SelectionOverlay overlay;
	/**
	 * Package-visible so ApplyClickListener can choose between the camera image and the preview's
	 * surface.
	 */
	RadioButtonSelector cameraOpt;
	private RadioButtonSelector galleryOpt, rgbOpt, bwOpt, bwgOpt, redOpt,
			greenOpt, blueOpt, normalOpt, sepiaOpt, grayOpt;
	private RadioButtonSelector zoomOpt,cancOpt, paintOpt, bucketOpt, penOpt,
			lineOpt, captureOpt;
	private VerticalSeekBar toleranceBar, sensbar;
	Surface editSurface;
	/**
	 * Full pixel snapshots of cp's surface, with the newest last; pushUndoState keeps at most
	 * four.
	 */
	private ArrayList<int[]> undoparray = new ArrayList<int[]>();
	private LinearLayout cameraToolbar, editToolbar, galleryselected, penselected,
			zoomselected, tooldimensioni, bucketsens;
	ColorPickerPanelView bordercolor;
	private RadioGroup rdgroup;
	/**
	 * Kept in step with the painter colour through onColorChanged.
	 */
	ColorPickerPanelView pencolor;
	private ImageButton w32, w1,wup,wdown;
	/**
	 * Shows the stroke width written by updateWidthText.
	 */
	private TextView dimensioni;

	public CameraDialog(Context context, CameraView cameraView) {
		super(context, R.style.fullscreendialogstyle);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cameradialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Keeps the display on while the dialog is showing, for example during a camera preview.
		getWindow().addFlags(
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		bordercolor = (ColorPickerPanelView) findViewById(R.id.bordercolor);
		toleranceBar = (VerticalSeekBar) findViewById(R.id.seekbucket);
		// PainterSizeListener copies this bar's position into the painter's fill tolerance.
		toleranceBar
				.setOnSeekBarChangeListener(new PainterSizeListener(this));
		sensbar = (VerticalSeekBar) findViewById(R.id.seeksensibility);
		sensbar.setOnSeekBarChangeListener(new SensitivityChangeListener(
				this));

		rgbOpt = (RadioButtonSelector) findViewById(R.id.otprgb);
		bwOpt = (RadioButtonSelector) findViewById(R.id.otpbw);
		normalOpt = (RadioButtonSelector) findViewById(R.id.optfnormal);
		bwgOpt = (RadioButtonSelector) findViewById(R.id.optbwg);
		sepiaOpt = (RadioButtonSelector) findViewById(R.id.optsepia);
		tooldimensioni = (LinearLayout) findViewById(R.id.laytoolsize);
		bucketsens = (LinearLayout) findViewById(R.id.laySeekSensBucket);

		redOpt = (RadioButtonSelector) findViewById(R.id.optr);
		greenOpt = (RadioButtonSelector) findViewById(R.id.optg);
		blueOpt = (RadioButtonSelector) findViewById(R.id.optb);
		grayOpt = (RadioButtonSelector) findViewById(R.id.optgray);
		cameraOpt = (RadioButtonSelector) findViewById(R.id.otpcamera);
		galleryOpt = (RadioButtonSelector) findViewById(R.id.otpgallery);
		paintOpt = (RadioButtonSelector) findViewById(R.id.otppaint);
		penOpt = (RadioButtonSelector) findViewById(R.id.otppen);
		captureOpt = (RadioButtonSelector) findViewById(R.id.otpcapture);
		lineOpt = (RadioButtonSelector) findViewById(R.id.otpline);
		cancOpt = (RadioButtonSelector) findViewById(R.id.otpcanc);
		zoomOpt = (RadioButtonSelector) findViewById(R.id.otpzoom);
		bucketOpt = (RadioButtonSelector) findViewById(R.id.otpbucket);
		// When AppConfig.getZoom() is 1, the paint, capture, line and bucket options are disabled;
		// the same test below decides whether the full-version link is shown.
		if (AppConfig.getZoom() == 1) {
			paintOpt.setEnabled(false);
			captureOpt.setEnabled(false);
			lineOpt.setEnabled(false);
			bucketOpt.setEnabled(false);
		}
		editToolbar = (LinearLayout) findViewById(R.id.editortoolbarsx);
		cameraToolbar = (LinearLayout) findViewById(R.id.cameratoolbarsx);
		galleryselected = (LinearLayout) findViewById(R.id.gallerytoolbardx);
		penselected = (LinearLayout) findViewById(R.id.pentoolbardx);
		zoomselected = (LinearLayout) findViewById(R.id.zoomtoolbardx);
		rdgroup = (RadioGroup) findViewById(R.id.cameratoolbardx);
		pencolor = (ColorPickerPanelView) findViewById(R.id.btnpencolor);
		wup=(ImageButton) findViewById(R.id.btnwidthup);
		wdown=(ImageButton) findViewById(R.id.btnwidthdown);
		w1=(ImageButton) findViewById(R.id.btnpen1);
		w32=(ImageButton) findViewById(R.id.btnpen32);
		dimensioni = (TextView) findViewById(R.id.txwidth);
		cp = (CameraPreview) findViewById(R.id.camerapreview);
		cview = cameraView;
		// Must run after all the findViewById calls above, because it dereferences those option
		// fields.
		bindOptionListeners();
		// The camera view reports its surface through onSurfaceReady, which puts it on the
		// preview. Without a camera there is no view to listen to.
		if (cview != null)
			cview.setOnSurfaceReadyListener(this);
		cp.setCameraView(cview);
		TextView tv = (TextView) findViewById(R.id.camerafullversionlink);
		if (AppConfig.getZoom() == 1)
			tv.setOnClickListener(new FullVersionClickListener(this));
		else
			tv.setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.opengallery))
				.setOnClickListener(new GalleryClickListener(this));
		((ImageButton) findViewById(R.id.centerzoom))
				.setOnClickListener(new CenterZoomClickListener(this));
		((ImageButton) findViewById(R.id.zoompiu))
				.setOnClickListener(new ZoomInClickListener(this));
		((ImageButton) findViewById(R.id.zoommeno))
				.setOnClickListener(new ZoomOutClickListener(this));
		((ImageButton) findViewById(R.id.aplyfilters))
				.setOnClickListener(new ApplyFiltersClickListener(this));
		((ImageButton) findViewById(R.id.rotatesur))
				.setOnClickListener(new RotateSurfaceClickListener(this));
		((ImageButton) findViewById(R.id.undotrasform))
				.setOnClickListener(new UndoClickListener(this));
		((ImageButton) findViewById(R.id.switchcamera))
				.setOnClickListener(new SwitchCameraClickListener(this));
		((ImageButton) findViewById(R.id.rotatecamera))
				.setOnClickListener(new RotateCameraClickListener(this));
		((ImageButton) findViewById(R.id.dovignette))
				.setOnClickListener(new ApplyClickListener(this));
		// Painter callbacks such as onBeforeChange and onColorChanged now reach this dialog.
		cp.getPainter().setListener(this);
	}

	/**
	 * Drawing tools, Gallery and Zoom stop the camera preview and show editSurface on the preview.
	 * Any other tool restarts the preview and leaves the preview's surface as it is.
	 */
	void updateToolLayout(ToolMode tool) {
		// Each branch makes exactly one right-hand panel visible (pen, gallery, zoom or the radio
		// group), and shows either the edit toolbar or the camera toolbar.
		switch (tool) {
		case Brush:
		case Pen:
		case Line:
		case ColorCapture:
		case Bucket:
		case Canc:
			if (cview != null)
				cview.stopPreview();
			editToolbar.setVisibility(View.VISIBLE);
			cameraToolbar.setVisibility(View.GONE);
			galleryselected.setVisibility(View.GONE);
			penselected.setVisibility(View.VISIBLE);
			rdgroup.setVisibility(View.GONE);
			zoomselected.setVisibility(View.GONE);
			cp.setSurface(editSurface);
			cp.setTool(tool);
			break;
		case Gallery:
			if (cview != null)
				cview.stopPreview();
			editToolbar.setVisibility(View.VISIBLE);
			cameraToolbar.setVisibility(View.GONE);
			galleryselected.setVisibility(View.VISIBLE);
			penselected.setVisibility(View.GONE);
			rdgroup.setVisibility(View.GONE);
			zoomselected.setVisibility(View.GONE);
			cp.setSurface(editSurface);
			cp.setTool(tool);
			break;
		case Zoom:
			if (cview != null)
				cview.stopPreview();
			editToolbar.setVisibility(View.VISIBLE);
			cameraToolbar.setVisibility(View.GONE);
			galleryselected.setVisibility(View.GONE);
			penselected.setVisibility(View.GONE);
			rdgroup.setVisibility(View.GONE);
			zoomselected.setVisibility(View.VISIBLE);
			cp.setSurface(editSurface);
			cp.setTool(tool);
			break;
		default:
			editToolbar.setVisibility(View.GONE);
			cameraToolbar.setVisibility(View.VISIBLE);
			galleryselected.setVisibility(View.GONE);
			penselected.setVisibility(View.GONE);
			rdgroup.setVisibility(View.VISIBLE);
			zoomselected.setVisibility(View.GONE);
			if (cview != null)
				cview.startPreview();
			// The preview keeps its current surface here; new camera images arrive through
			// onSurfaceReady.
			cp.setTool(tool);
			break;
		}

		// Pen, Brush and Line show the width controls and the colour; Canc shows width but no
		// colour; Bucket swaps width for the tolerance bar.
		if (tool == ToolMode.Pen || tool == ToolMode.Brush || tool == ToolMode.Line) {
			tooldimensioni.setVisibility(View.VISIBLE);
			bucketsens.setVisibility(View.GONE);
			pencolor.setVisibility(View.VISIBLE);
		} else if (tool == ToolMode.Canc) {
			tooldimensioni.setVisibility(View.VISIBLE);
			bucketsens.setVisibility(View.GONE);
			pencolor.setVisibility(View.GONE);
		} else {
			pencolor.setVisibility(View.VISIBLE);
			if (tool == ToolMode.Bucket) {
				tooldimensioni.setVisibility(View.GONE);
				bucketsens.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE, so the width row keeps its space and the layout does
				// not shift.
				tooldimensioni.setVisibility(View.INVISIBLE);
				bucketsens.setVisibility(View.GONE);
			}
		}
	}

	final void showPaintBetaNotice() {
		if (showBetaNotice) {
			showBetaNotice = false;
			Toast.makeText(getContext(), getContext().getString(R.string.paintbeta), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each listener is given this dialog so it can read and change the dialog's state when its
	 * widget fires.
	 */
	private void bindOptionListeners() {
		rgbOpt.setOnCheckedChangeListener(new RgbCheckedListener(this));
		bwOpt.setOnCheckedChangeListener(new BwCheckedListener(this));
		grayOpt.setOnCheckedChangeListener(new GrayCheckedListener(this));
		bwgOpt.setOnCheckedChangeListener(new BwgCheckedListener(this));
		sepiaOpt.setOnCheckedChangeListener(new SepiaCheckedListener(this));
		redOpt.setOnCheckedChangeListener(new RedCheckedListener(this));
		greenOpt.setOnCheckedChangeListener(new GreenCheckedListener(this));
		blueOpt.setOnCheckedChangeListener(new BlueCheckedListener(this));
		normalOpt.setOnCheckedChangeListener(new NormalCheckedListener(this));
		cameraOpt.setOnCheckedChangeListener(new CameraCheckedListener(this));
		galleryOpt
				.setOnCheckedChangeListener(new GalleryCheckedListener(this));
		penOpt.setOnCheckedChangeListener(new PenCheckedListener(this));
		zoomOpt.setOnCheckedChangeListener(new ZoomCheckedListener(this));
		lineOpt.setOnCheckedChangeListener(new LineCheckedListener(this));
		cancOpt.setOnCheckedChangeListener(new CancCheckedListener(this));
		bucketOpt.setOnCheckedChangeListener(new BucketCheckedListener(this));
		captureOpt
				.setOnCheckedChangeListener(new CaptureCheckedListener(this));
		paintOpt.setOnCheckedChangeListener(new PaintCheckedListener(this));
		pencolor.setOnClickListener(new PencilColorClickListener(this));
		w32.setOnClickListener(new Pen32ClickListener(
				this));
		w1.setOnClickListener(new Pen1ClickListener(this));
		wup.setOnClickListener(new WidthUpClickListener(this));
		wdown.setOnClickListener(new WidthDownClickListener(this));
		bordercolor.setOnClickListener(new BorderColorClickListener(this));
	}

	final void updateWidthText() {
		// The float width is truncated, so a stroke width of 2.7 is shown as "2".
		dimensioni.setText(String.valueOf((int) cp.getPainter().getStrokeWidth()));

	}

	/**
	 * Runs before the painter changes pixels, so the snapshot holds the image as it was before the
	 * stroke.
	 */
	@Override
	public void onBeforeChange() {
		pushUndoState();
	}

	/**
	 * The snapshot is taken before the rotation, so a rotation can be undone like a stroke.
	 * Surface.rotate takes radians.
	 */
	public void rotate(float degrees) {
		if (cp != null) {
			pushUndoState();
			cp.getSurface().rotate((float) Math.toRadians(degrees));
			// The surface is set again after rotating, as undo does after restoring pixels.
			cp.setSurface(cp.getSurface());
		}
	}

	/**
	 * Pans the preview by the gesture's scroll amounts and redraws it; nothing happens while cp is
	 * null.
	 */
	@Override
	public void onScroll(float x, float y) {
		if (cp != null) {
			cp.scroll(x, y);
			cp.invalidate();
		}
	}

	@Override
	public void onScale(float focusx, float focusy, float amount) {
		if (cp != null) {
			cp.zoom(amount, focusx, focusy);
			cp.invalidate();
		}
	}

	@Override
	public void onAfterChange() {

	}

	@Override
	public void onColorChanged(int col) {
		if (pencolor != null)
			pencolor.setColor(col);
	}

	@Override
	public void onSurfaceReady(Surface s) {
		cp.setSurface(s);
	}

	/**
	 * Drawing tools edit editSurface, a copy of the frame's surface. The frame itself changes only
	 * when ApplyClickListener writes pixels back. The undo history is cleared for each newly
	 * attached frame.
	 */
	public void attachEditor(FrameItem frame, SelectionOverlay overlay) {
		this.frame = frame;
		this.overlay = overlay;
		editSurface = frame.getSurface().copy();
		// System.gc only asks the VM to reclaim the dropped snapshot arrays.
		if (undoparray.size() > 0) {
			undoparray.clear();
			System.gc();
		}
		
		// The bar positions are read first so that below, a bar is moved only when the painter or
		// camera value differs.
		int oldTolerance = toleranceBar.getProgress();
		int oldSensitivity = sensbar.getProgress();
		// Checks the filter option that matches the stored colour mode, so the controls reflect
		// it.
		switch (AppConfig.getColorMode()) {
		case RGB:
			rgbOpt.setChecked(true);
			break;
		case BW:
			bwOpt.setChecked(true);
			break;
		case BWQ:
			bwgOpt.setChecked(true);
			break;
		case SEPIA:
			sepiaOpt.setChecked(true);
			break;
		case R:
			redOpt.setChecked(true);
			break;
		case G:
			greenOpt.setChecked(true);
			break;
		case B:
			blueOpt.setChecked(true);
			break;
		case NORMAL:
			normalOpt.setChecked(true);
			break;
		}

		// The frame outline is drawn in its border colour over a shade of the store's default
		// colour, and the pen starts in that default colour.
		if (frame != null) {
			cp.reset();
			int defaultColor = AppConfig.getStore().getDefaults().getColor();
			int borderColor = frame.getBorderColor();
			cp.setFrame(frame.getShape(),
					defaultColor, borderColor);
			cp.getPainter().setColor(defaultColor);
			pencolor.setColor(defaultColor);
			bordercolor.setColor(borderColor);
		}

		if (cp.getPainter().getTolerance() != oldTolerance) {
			toleranceBar.setProgress(cp.getPainter().getTolerance());
		}

		// Sensitivity can be synced only when a camera view exists.
		if (cview != null) {
			if (oldSensitivity != cview.getSensibility()) {
				sensbar.setProgress(cview.getSensibility());
			}
		} else {
			Toast.makeText(getContext(), getContext().getString(R.string.cameranotsuported), Toast.LENGTH_LONG)
					.show();
		}
		// Lays out the toolbars for whatever tool cp reports after the setup above.
		updateToolLayout(cp.getTool());
		updateWidthText();
	}

	/**
	 * Starts a capture through BalloonDialog with a task bound to this dialog; any exception
	 * becomes a short toast showing its message.
	 */
	public void captureFrame() {
		try {
			BalloonDialog.startCapture(new CaptureTask(this));
		} catch (Exception ex) {
			Toast.makeText(getContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * BalloonDialog.pickImage receives the preview panel; failures become a short toast.
	 */
	public void loadFrame() {
		try {
			BalloonDialog.pickImage(cp);
		} catch (Exception ex) {
			Toast.makeText(getContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unlike the methods around it, this is not wrapped in try, so exceptions reach the caller.
	 */
	public void resetZoom() {
		BalloonDialog.startZoomReset(new ZoomResetTask(this));
	}

	/**
	 * Pops the newest snapshot and writes it into cp's current surface. For example, a 100x50
	 * surface gives size 5000: a 5000-int snapshot is restored, while a snapshot of any other
	 * length is discarded. The pop happens either way.
	 */
	public void undo() {
		try {
			if (cp == null || undoparray == null || undoparray.size() <= 0)
				return;
			int size = cp.getSurface().getHeight()
					* cp.getSurface().getWidth();
			int[] undopar = undoparray.remove(undoparray.size() - 1);
			// a snapshot taken at another surface size is dropped
			if (undopar.length == size) {
				cp.getSurface().setPixels(undopar);
				cp.setSurface(cp.getSurface());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error err) {
			err.printStackTrace();
		}
	}

	/**
	 * Copies the pixels into a new array, so the snapshot stays fixed no matter what getPixels
	 * returns. Called by onBeforeChange and by rotate.
	 */
	public void pushUndoState() {
		try {
			if (cp != null) {
				int[] p = cp.getSurface().getPixels();
				int[] copy = new int[p.length];
				System.arraycopy(p, 0, copy, 0, p.length);
				// keep only the most recent snapshots
				if (undoparray.size() > 3) {
					// size > 3 means four snapshots are held; removing index 0 and then adding
					// keeps the count at four.
					undoparray.remove(0);
					System.gc();
				}
				undoparray.add(copy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error err) {
			err.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		if (cview != null)
			cview.stopPreview();
		this.dismiss();
	}

	@Override
	protected void onStop() {
		if (cview != null)
			cview.stopPreview();
		super.onStop();
		if (overlay != null)
			overlay.invalidateAll();
	}
}
