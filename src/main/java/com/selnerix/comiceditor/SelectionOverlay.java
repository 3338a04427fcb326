/*
 * Draws the selected Balloon's frame, handles and delete/edit buttons over a PageView, and turns
 * gestures into selection, button presses and drags. onDown picks a balloon or a button and arms a
 * drag mode. onMove applies that drag once the press is old enough, and onTap fires the pressed
 * button. Pressed flags and dragMode carry state between these calls. Touch points go through
 * unscalePoint on entry and are passed to scalePoint before returning. As a ChangeListener it
 * receives the answer from the delete confirmation dialog.
 */
package com.selnerix.comiceditor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.selnerix.comiceditor.dialog.BalloonDialog;
import com.selnerix.comiceditor.dialog.ChangeListener;
import com.selnerix.comiceditorlite.R;

public class SelectionOverlay implements ChangeListener {
	
	private PageView pageView;
	private Paint borderPaint;
	private Paint handleFillPaint;
	private Paint handleBorderPaint;
	private Paint handleBackgroundPaint;
	private Paint iconPaint;
	private Balloon selection;
	private boolean autoPlace = false;
	private Bitmap deleteBitmap;
	private Bitmap editBitmap;
	private boolean deletePressed = false;
	private boolean editPressed = false;
	private RectF deleteRect = new RectF();
	private RectF editRect = new RectF();
	private Rect iconBounds;
	/**
	 * Drag kind armed by onDown and run by onMove: 0 none, 1 resize from top-left, 2 resize from
	 * bottom-right, 3 move, 4 move the tail handle.
	 */
	private int dragMode = 0;
	/**
	 * Time of the last accepted edit tap; a second edit tap within 300 ms of it is ignored.
	 */
	private long lastTapTime = 0;
	/**
	 * Time of the last onDown; onMove ignores drags for the first 240 ms after it.
	 */
	private long downTime = 0;
	public SelectionOverlay(Context context, PageView pageView) {
		this.pageView = pageView;
		Resources resources = context.getResources();
		editBitmap = BitmapFactory.decodeResource(resources, R.drawable.edit2);
		deleteBitmap = BitmapFactory.decodeResource(resources, R.drawable.delete2);
		iconBounds = new Rect();
		// The source rectangle for both icons comes from the delete bitmap's size, and each icon
		// is scaled into its 52-unit button square.
		iconBounds.bottom = deleteBitmap.getHeight();
		iconBounds.right = deleteBitmap.getWidth();
		
		borderPaint = new Paint();
		borderPaint.setColor(Color.RED);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setAntiAlias(true);
		borderPaint.setDither(true);
		handleFillPaint = new Paint();
		handleFillPaint.setColor(Color.GRAY);
		handleFillPaint.setStyle(Style.FILL);
		handleFillPaint.setAntiAlias(true);
		handleFillPaint.setDither(true);
		handleBorderPaint = new Paint();
		handleBorderPaint.setColor(resources.getColor(R.color.vigselbuttonborder));
		handleBorderPaint.setStyle(Style.STROKE);
		handleBorderPaint.setStrokeWidth(2);
		handleBorderPaint.setAntiAlias(true);
		handleBorderPaint.setDither(true);
		handleBackgroundPaint = new Paint();
		handleBackgroundPaint.setColor(resources.getColor(R.color.vigselbuttonbackground));
		handleBackgroundPaint.setStyle(Style.FILL);
		handleBackgroundPaint.setAntiAlias(true);
		handleBackgroundPaint.setDither(true);
		iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setDither(true);
	}

	private RectF selectionRect = new RectF();
	private RectF handleRect = new RectF();
	private int margin = 4;
	
	/**
	 * Hit tests compare squared distance times scale with hitThreshold, so no square root is
	 * needed. At scale 1 a point 30 away gives 900 < 1296 and hits; at scale 4 the same point
	 * gives 3600 and misses.
	 */
	private boolean isNearTopLeft(float x, float y, float scale) {
		if (selection == null)
			return false;
		RectF rect = selection.getFrame();
		float d = (rect.left - x) * (rect.left - x) + (rect.top - y) * (rect.top - y);
		return (d * scale < hitThreshold);
	}
	
	private boolean isNearBottomRight(float x, float y, float scale) {
		if (selection == null)
			return false;
		RectF rect = selection.getFrame();
		float d = (rect.right - x) * (rect.right - x) + (rect.bottom - y) * (rect.bottom - y);
		return (d * scale < hitThreshold);
	}
	
	private boolean isNearHandle(float x, float y, float scale) {
		if (selection == null)
			return false;
		PointF point = selection.getHandlePoint();
		float d = (point.x - x) * (point.x - x) + (point.y - y) * (point.y - y);
		return (d * scale < hitThreshold);
	}
	
	/**
	 * Recomputes the button square from the current frame before invalidating, since the frame may
	 * have moved.
	 */
	private void invalidateDeleteRect() {
		updateDeleteRect();
		pageView.invalidate((int)deleteRect.left, (int)deleteRect.top, (int)deleteRect.right, (int)deleteRect.bottom);
	}
	
	private void invalidateEditRect() {
		updateEditRect();
		pageView.invalidate((int)editRect.left, (int)editRect.top, (int)editRect.right, (int)editRect.bottom);
	}
	
	/**
	 * The delete button is a 52×52 square in the frame's top-right corner; the edit button sits
	 * directly to its left.
	 */
	private void updateDeleteRect() {
		if (selection != null) {
			RectF selectionRect = selection.getFrame();
			deleteRect.left = selectionRect.right - 52;
			deleteRect.right = selectionRect.right;
			deleteRect.bottom = selectionRect.top + 52;
			deleteRect.top = selectionRect.top;
		}
	}
	
	private void updateEditRect() {
		if (selection != null) {
			RectF selectionRect = selection.getFrame();
			editRect.left = selectionRect.right - 104;
			editRect.right = selectionRect.right - 52;
			editRect.bottom = selectionRect.top + 52;
			editRect.top = selectionRect.top;
		}
	}
	
	/**
	 * Draws in page coordinates: the tail line, the frame, corner squares when resizable, and a
	 * 12×12 centre marker in every case. The tail handle circle and the buttons follow, shaded
	 * while pressed.
	 */
	public void draw(Canvas canvas) {
		if (selection != null) {
			float ds = pageView.unscale(1f);
			float ds1 = pageView.unscale(margin);
			boolean handleVisible = selection.hasTailLine() || selection.hasHandle();
			PointF anchor = selection.getAnchorPoint();
			PointF handle = selection.getHandlePoint();
			if (selection.hasTailLine()) {
				canvas.drawLine(handle.x, handle.y, anchor.x, anchor.y, borderPaint);
			}
			selectionRect.set(selection.getFrame());
			// Insets by the unscaled 1 minus the unscaled margin, so the drawn frame's offset from
			// the balloon frame follows the view scale.
			selectionRect.inset(ds - ds1, ds - ds1);
			canvas.drawRect(selectionRect, borderPaint);
			if (selection.isResizable()) {
				
				handleRect.left = selectionRect.left - 6;
				handleRect.top = selectionRect.top - 6;
				handleRect.right = selectionRect.left + 6;
				handleRect.bottom = selectionRect.top + 6;
				canvas.drawRect(handleRect, handleFillPaint);
				canvas.drawRect(handleRect, borderPaint);
				
				handleRect.left = selectionRect.right - 6;
				handleRect.top = selectionRect.bottom - 6;
				handleRect.right = selectionRect.right + 6;
				handleRect.bottom = selectionRect.bottom + 6;
				canvas.drawRect(handleRect, handleFillPaint);
				canvas.drawRect(handleRect, borderPaint);
			}
			// The centre marker is 12 wide, centred on the frame's middle truncated to an integer.
			handleRect.left = (int)(0.5f * (selectionRect.right + selectionRect.left)) - 6;
			handleRect.top = (int)(0.5f * (selectionRect.top + selectionRect.bottom)) - 6;
			handleRect.right = handleRect.left + 6 + 6;
			handleRect.bottom = handleRect.top + 6 + 6;
			canvas.drawRect(handleRect, handleFillPaint);
			canvas.drawRect(handleRect, borderPaint);
			if (handleVisible) {
				canvas.drawCircle(handle.x, handle.y, 6, handleFillPaint);
				canvas.drawCircle(handle.x, handle.y, 6, borderPaint);
			}
			// Rebuilt here because onMove uses deleteRect as scratch for its repaint area.
			updateDeleteRect();
			if (deletePressed) {
				canvas.drawRect(deleteRect, handleBackgroundPaint);
				canvas.drawRect(deleteRect, handleBorderPaint);
			}
			canvas.drawBitmap(deleteBitmap, iconBounds, deleteRect, iconPaint);
			if (selection.isEditable()) {
				updateEditRect();
				if (editPressed) {
					canvas.drawRect(editRect, handleBackgroundPaint);
					canvas.drawRect(editRect, handleBorderPaint);
				}
				canvas.drawBitmap(editBitmap, iconBounds, editRect, iconPaint);
			}
		}
	}

	/**
	 * Squared hit radius for the handle tests: 1296 is 36 squared, so at scale 1 a handle is
	 * grabbed within 36 units.
	 */
	public static float hitThreshold = 1296;
	/**
	 * Cancelling the delete dialog keeps the selection.
	 */
	@Override
	public void onCancel() {
	}

	public void setSelection(Balloon balloon) {
		selection = balloon;
		pageView.invalidate();
	}

	/**
	 * Called when the delete dialog is confirmed; the selection is cleared only if the balloon
	 * reports itself removed.
	 */
	@Override
	public void onConfirm(String text) {
		pageView.getPage().remove(selection);
		if (selection.isRemoved()) {
			selection = null;
			invalidateSelection();
		}
	}
	
	/**
	 * Changing auto-place drops the current selection, since autoPlace is passed to findBalloon
	 * when a balloon is chosen.
	 */
	public void setAutoPlace(boolean autoPlace) {
		this.autoPlace = autoPlace;
		clearSelection();
	}

	/**
	 * With nothing selected, a tap selects the balloon under the point, if any, and reports
	 * handled either way. With a selection, a tap completes a button press: delete opens the
	 * confirm dialog and edit runs the balloon's editor.
	 */
	public boolean onTap(Context context, PointF point) {
		point = pageView.unscalePoint(point);
		boolean handled = false;
		if (selection == null) {
			selection = pageView.getPage().findBalloon(point, autoPlace);
				invalidateSelection();
			handled = true;
		}
		else {
			if (deletePressed) {
				deletePressed = false;
				invalidateDeleteRect();
				BalloonDialog.showDeleteConfirm(this);
				handled = true;
			}
			if (editPressed) {
				editPressed = false;
				invalidateEditRect();
				// ignore repeated taps on the edit button
				if (lastTapTime + 300 > System.currentTimeMillis()) {
					pageView.scalePoint(point);
					// A tap 200 ms after the last accepted one returns false without opening the
					// editor; lastTapTime is not updated, so the window runs from the last
					// accepted tap.
					return false;
				}
				lastTapTime = System.currentTimeMillis();
				selection.getEditor().onAction(context, selection);
					
				handled = true;
			}
		}
		// Both pressed flags are cleared by the end of every tap, so a later tap cannot fire them
		// again.
		if (deletePressed) {
			deletePressed = false;
			invalidateEditRect();
		}
		if (editPressed) {
			editPressed = false;
			invalidateEditRect();
		}
		
		pageView.scalePoint(point);
		return handled;
	}
	
	/**
	 * Decides what the press grabs, in this order: delete button, edit button, then the
	 * bottom-right corner, the top-left corner, the tail handle and the body for resizable
	 * balloons. Non-resizable balloons skip the corners. A touch on the body outside its move area
	 * still counts as handled but arms no drag.
	 */
	public boolean onDown(PointF point, float scale) {
		point = pageView.unscalePoint(point);
		downTime = System.currentTimeMillis();
		boolean handled = false;
		if (selection == null) {
			selection = pageView.getPage().findBalloon(point, autoPlace);
			invalidateSelection();
			if (selection != null)
				handled = true;
		}
		if (selection != null) {
			// A button press returns at once with dragMode 0, so moving off a button never drags
			// the balloon.
			if (selection.isDeletable()) {
				updateDeleteRect();
				if (deleteRect.contains(point.x, point.y)) {
					deletePressed = true;
					dragMode = 0;
					invalidateDeleteRect();
					pageView.scalePoint(point);
					return true;
				}
			}
			if (selection.isEditable()) {
				updateEditRect();
				if (editRect.contains(point.x, point.y)) {
					editPressed = true;
					dragMode = 0;
					invalidateEditRect();
					pageView.scalePoint(point);
					return true;
				}
			}
			if (!selection.isResizable()) {
				if ((selection.hasTailLine() || selection.hasHandle()) && isNearHandle(point.x, point.y, scale)) {
					dragMode = 4;
					handled = true;
				}
				else if (selection.contains(point)) {
					if (selection.isInMoveArea(point, scale)) {
						dragMode = 3;
						handled = true;
					}
					else {
						dragMode = 0;
						handled = true;
					}
				}
				else dragMode = 0;
			}
			else {
				if (isNearBottomRight(point.x, point.y, scale)) {
					dragMode = 2;
					handled = true;
				}
				else if (isNearTopLeft(point.x, point.y, scale)) {
					dragMode = 1;
					handled = true;
				}
				else if ((selection.hasTailLine() || selection.hasHandle()) && isNearHandle(point.x, point.y, scale)) {
					dragMode = 4;
					handled = true;
				}
				else if (selection.contains(point)) {
					if (selection.isInMoveArea(point, scale)) {
						dragMode = 3;
						handled = true;
					}
					else {
						dragMode = 0;
						handled = true;
					}
				}
				else dragMode = 0;
			}
			// A press that hits nothing on the selection deselects it.
			if (!handled)
				clearSelection();
		}
		pageView.scalePoint(point);
		return handled;			
	}
	
	/**
	 * Drags start only 240 ms after onDown. Earlier moves just report handled when a drag is
	 * armed, so the caller still treats the gesture as the overlay's.
	 */
	public boolean onMove(PointF start, PointF distance) {	
		boolean handled = false;
		long now = System.currentTimeMillis();
		start = pageView.unscalePoint(start);
		if (downTime + 240 <= now && selection != null) {
			Log.i("DownTime", "down" + (System.currentTimeMillis() - downTime));
			// deleteRect is reused as scratch: it holds the bounds before the drag, then grows to
			// the union with the new bounds.
			deleteRect.set(selection.getBounds());
			switch(dragMode) {
				case 0:
					break;
				case 1:
					handled = selection.resizeTopLeft(start, distance);
					break;
				case 2:
					handled = selection.resizeBottomRight(start, distance);
					break;
				case 3:
					handled = selection.move(start, distance);
					break;
				case 4:
					handled = selection.moveHandle(start, distance);
					break;
			}
			RectF newRect = selection.getBounds();
			
			// repaint the union of the old and new bounds
			deleteRect.left = Math.min(deleteRect.left - margin - 6, newRect.left - margin - 6);
			deleteRect.top = Math.min(deleteRect.top - margin - 6, newRect.top - margin - 6);
			deleteRect.bottom = Math.max(deleteRect.bottom + margin + 6, newRect.bottom + margin + 6);
			deleteRect.right = Math.max(deleteRect.right + margin + 6, newRect.right + margin + 6);
			// Padding of margin plus 6 covers the handle squares, and the extra 40, plus 20 on the
			// right, adds more room. Old left 100 and new left 90 give min(90, 80) - 40 = 40.
			deleteRect.inset(-40, -40);
			pageView.invalidate((int)deleteRect.left, (int)deleteRect.top, (int)deleteRect.right + 20, (int)deleteRect.bottom);
	
			pageView.scalePoint(distance);
		}
		else if (dragMode != 0 && selection != null) {
			handled = true;
		}
		pageView.scalePoint(start);
		return handled;
	}

	public boolean isAutoPlace() {
		return autoPlace;
	}

	public void clearSelection() {
		selection = null;
		pageView.invalidate();
	}

	/**
	 * True while a delete or edit button press is waiting for its tap.
	 */
	public boolean isButtonPressed() {
		return deletePressed || editPressed;
	}
	
	/**
	 * Repaints the selection bounds widened for margin, handles and stroke, with 52 more at the
	 * top; with nothing selected it repaints the whole view.
	 */
	private void invalidateSelection() {
		if (selection != null) {
			RectF selectionRect = selection.getBounds();
			pageView.invalidate((int)(selectionRect.left - margin - 6 - 4 - 20), 
					(int)(selectionRect.top - 52 - margin - 6 - 4 - 20), 
					(int)(selectionRect.right + margin + 6 + 4 + 20), 
					(int)(20 + (selectionRect.bottom + margin + 6 + 4)));
		}
		else pageView.invalidate();
	}
	
	public void invalidateAll() {
		pageView.invalidate();
	}
}
