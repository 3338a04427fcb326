/*
 * Turns touch gestures into edits on a Surface according to the current ToolMode. A gesture runs
 * onTouchDown, then any number of onTouchMove calls, then commitStroke. Down records the start
 * point and begins the path. Moves extend the path or drive scroll and pinch callbacks. Commit
 * draws the stroke onto a reused Bitmap holding a copy of the surface pixels and writes them back.
 * Color capture and bucket fill act at once in onTouchDown instead. draw paints the unfinished
 * stroke as a live preview, and ToolListener receives picked colors, zoom and scroll requests, and
 * the before/after calls around each pixel change.
 */
package com.selnerix.comiceditor;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

public class DrawingTool {
	private ToolMode mode = ToolMode.None;
	private Path path = new Path();
	private Paint paint;
	private Paint overlayPaint;
	private Paint eraserPaint;
	private float lastX, lastY;
	private float startX, startY;
	/**
	 * True from a Line touch-down until commitStroke draws the line or setMode resets it; draw
	 * previews the segment only while it is set.
	 */
	private boolean linePending = false;
	/**
	 * Bucket fill tolerance; values above 128 are capped to 128 when the fill runs.
	 */
	private int tolerance = 50;
	private ToolListener listener;
	/**
	 * Set once a two-finger pinch is seen. It blocks one-finger scrolling until the next
	 * touch-down or commit, so lifting one finger after a pinch does not scroll the view.
	 */
	private boolean zoomHandled = false;
	/**
	 * Finger spacing at the previous pinch step; each move compares against it to pick the zoom
	 * direction.
	 */
	private float zoomDistance = 0;
	private float zoomX = 0,zoomY = 0;
	private ImageProcess imageProcess = new ImageProcess();
	private PointF brushPoint = new PointF();
	/**
	 * Set on touch-down for stroke tools so a tap with no movement still leaves a mark. A path
	 * holding only moveTo is empty and draws nothing, so a one-unit line at brushPoint is drawn
	 * instead. It is cleared at the end of commitStroke.
	 */
	private boolean dotPending = false;
	/**
	 * Scratch bitmap reused across commits; it is replaced when the surface size changes and freed
	 * by recycleBitmap.
	 */
	private Bitmap bitmap;
	
	public float getStrokeWidth() {
		return paint.getStrokeWidth();
	}
	
	/**
	 * Keeps all three paints at one width so preview, ink and eraser strokes match.
	 */
	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
		eraserPaint.setStrokeWidth(width);
		overlayPaint.setStrokeWidth(width);
	}
	
	public void setOverlayColor(int color) {
		overlayPaint.setColor(color);
	}

	public void draw(Canvas canvas) {

		switch (mode) {
			// Pen falls through to the Brush branch; both preview with the ink paint.
			case Pen:
				
			case Brush:
				if (dotPending)
					canvas.drawLine(brushPoint.x - 0.5f, brushPoint.y, brushPoint.x + 0.5f, brushPoint.y, paint);
				canvas.drawPath(path, paint);
				break;
				
			// The eraser previews with overlayPaint, which stays transparent until setOverlayColor
			// is called, while commitStroke erases with eraserPaint.
			case Canc:
				if (dotPending)
					canvas.drawLine(brushPoint.x - 0.5f, brushPoint.y, brushPoint.x + 0.5f, brushPoint.y, overlayPaint);
				canvas.drawPath(path, overlayPaint);
				break;
				
			case Line:
				if (linePending) {
					canvas.drawLine(startX, startY, lastX, lastY, paint);
				}
				break;
		}		
	}
	
	/**
	 * x1,y1 and x2,y2 are the first two pointers. Only Zoom reads x2,y2, and zoomX/zoomY start at
	 * the first pointer so one-finger scrolling measures from it.
	 */
	public void onTouchDown(Rect bounds, Surface destination, float x, float y, int pointerCount, float x1, float y1, float x2, float y2) {
		path.reset();
		path.moveTo(x, y);
		if (mode == ToolMode.Brush || mode == ToolMode.Pen || mode == ToolMode.Canc) {
			brushPoint.set(x, y);
			dotPending = true;
		}
		lastX = x;
		lastY = y;
		startX = x;
		startY = y;
		
		zoomX = x1;
		zoomY = y1;
		zoomHandled = false;
		
		if (mode == ToolMode.ColorCapture && destination != null) {
			int xi = (int)x;
			int yi = (int)y;
			
			if (xi >= 0 && xi < destination.getWidth() && yi >= 0 && yi < destination.getHeight()) {
				int color = destination.getPixel(xi, yi);
				setColor(color);
				if (listener != null) 
					listener.onColorChanged(color);
			}
		}
		else if (mode == ToolMode.Zoom) {
			// A pinch starts from the midpoint and spacing of the two pointers, which later moves
			// compare against.
			if (pointerCount == 2) {
				zoomX = (x1 + x2) * 0.5f;
				zoomY = (y1 + y2) * 0.5f;
				float dx = x1 - x2;
				float dy = y1 - y2;
				zoomDistance = (float) Math.sqrt(dx * dx + dy * dy);
			}
		}
		else if (mode == ToolMode.Line) {
			linePending = true;
		}
		else if (mode == ToolMode.Bucket) {
			final int xi = (int)x;
			final int yi = (int)y;
			
			if (xi >= 0 && xi < destination.getWidth() && yi >= 0 && yi < destination.getHeight()) {
				if (listener != null)
					listener.onBeforeChange();
				// how far the fill got, reported in the log on failure
				int step = 0;
				try {
					System.gc();
					// Locked on the surface so the read, fill and write-back run as one unit
					// against other code that synchronizes on it.
					synchronized (destination) {
						final int[] src = destination.getPixels();
						step = 1;
						int adaptedTolerance = tolerance > 128 ? 128 : tolerance; 
						// The fill gets the original pixels and a clone of them, and only the
						// clone is written back to the surface.
						final int[] copy = src.clone();
						imageProcess.floodFill(xi, yi, getColor(), bounds, 
							src, copy, destination.getWidth(), destination.getHeight(), 
							adaptedTolerance
						);
						
						step = 2;
						destination.setPixels(copy);
					}
				}
				catch (Exception exception) {
					Log.e("PROCESS", step + " " + exception.getMessage());
				}
				catch (Error error) {
					Log.e("PROCESS2", step + " " + error.getMessage());
				}
				if (listener != null)
					listener.onAfterChange();
			}
		}
	}

	public void setListener(ToolListener listener) {
		this.listener = listener;
	}

	/**
	 * Changing tool drops any unfinished path or line. Pen squares its stroke ends and other tools
	 * round them. Canc sets the cap on eraserPaint and leaves paint as it was.
	 */
	public void setMode(ToolMode mode) {
		this.mode = mode;
		path.reset();
		linePending = false;
		switch (mode) {
			case Brush:
				paint.setStrokeCap(Cap.ROUND);
			break;
				
			case Pen:
				paint.setStrokeCap(Cap.SQUARE);
			break;
			
			case Line:
				paint.setStrokeCap(Cap.ROUND);
			break;
				
			case Canc:
				eraserPaint.setStrokeCap(Cap.ROUND);
			break;
				
			default:
				paint.setStrokeCap(Cap.ROUND);
		}
	}
	
	/**
	 * Applies the finished stroke. ColorCapture and Bucket already changed the surface in
	 * onTouchDown, so they return here. Zoom passes the pixels through unchanged and skips the
	 * listener calls.
	 */
	public void commitStroke(Surface destination, float x, float y) {
		try {
			if (destination == null)
				return;
			if (mode == ToolMode.ColorCapture || mode == ToolMode.Bucket)
				return;
			
			if (mode != ToolMode.Zoom && listener != null) {
				listener.onBeforeChange();
			}
			int height = destination.getHeight();
			int width = destination.getWidth();
			if (bitmap == null) {
				bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			}
			else if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
				bitmap.recycle();
				bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			}
			// Surface pixels are loaded into the bitmap so Canvas drawing, the eraser's CLEAR mode
			// included, acts on the existing content. The same array then receives the result.
			int[] source = destination.getPixels();
			bitmap.setPixels(source, 0, width, 0, 0, width, height);
			Canvas canvas = new Canvas(bitmap);
			
			switch (mode) {
			
				case Pen:
				case Brush:
				if (dotPending)
					canvas.drawLine(brushPoint.x - 0.5f, brushPoint.y, brushPoint.x + 0.5f, brushPoint.y, paint);
				// The path is reset after drawing so a later draw call shows no old preview.
				if (!path.isEmpty()) {
					canvas.drawPath(path, paint);			
					path.reset();
				}
				break;
			
				case Canc:
				if (dotPending)
					canvas.drawLine(brushPoint.x - 0.5f, brushPoint.y, brushPoint.x + 0.5f, brushPoint.y, eraserPaint);
				if (!path.isEmpty()) {
					canvas.drawPath(path, eraserPaint);
					path.reset();
				}
				break;
				
				case Line:				
					if (linePending) {
						float dx = Math.abs(startX - lastX);
						float dy = Math.abs(startY - lastY);
						// Segments shorter than 4 on both axes are dropped: start (10,10) to end
						// (12,13) draws nothing.
						if (dx >= 4 || dy >= 4)
							canvas.drawLine(startX, startY, lastX, lastY, paint);
						linePending = false;
					}
					break;
					
			}
			bitmap.getPixels(source, 0, width, 0, 0, width, height);
			destination.setPixels(source);
			if (mode != ToolMode.Zoom && listener != null)
				listener.onAfterChange();
		}
		catch (Exception exception) {
			Log.e("PAINTER", String.valueOf(exception.getMessage()));
		}
		catch (Error error) {
			Log.e("PAINTER", String.valueOf(error.getMessage()));
		}
		// These resets run after success or a logged failure, but the early returns above leave
		// them as they were.
		dotPending = false;
		zoomHandled = false;
	}

	public void onTouchMove(Surface source, float x, float y, int pointerCount, float x1, float y1, float x2, float y2) {
		
		// Moves under 4 on both axes are ignored and lastX/lastY stay put, so small moves add up
		// until one axis reaches 4. Zoom skips this threshold.
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		
		if (dx >= 4 || dy >= 4 || mode == ToolMode.Zoom) {
			switch (mode) {
			
				case Pen:
				case Canc:
					path.lineTo(x, y);
				break;
	
				case Brush:
					// Smooths the brush: the previous point becomes the control point and the
					// curve ends at the midpoint. Last (0,0) and new (10,4) curve to (5,2).
					path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
				break;
	
				case Bucket:
				case Line:
				case ColorCapture:
				break;
				
				case Zoom:
					if (listener != null) {
						if (pointerCount == 1) {
							if (!zoomHandled) {
								// Scrolls by the first pointer's change since the last event, then
								// moves the reference point forward.
								float zdx = x1 - zoomX;
								float zdy = y1 - zoomY;
								
								zoomX = x1;
								zoomY = y1;
								
								listener.onScroll(zdx, zdy);
							}
						}
						
						else if (pointerCount == 2) {
							zoomHandled = true;
							
							float cx, cy;
							cx = (x1 + x2) * 0.5f;
							cy = (y1 + y2) * 0.5f;
							float dx1 = x1 - x2;
							float dy1 = y1 - y2;
							float distance = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
							// Below a spacing of 10 the step is skipped. Only the direction
							// reaches the listener: spacing 100 then 90 gives a ratio of 0.9 and
							// factor -1, while equal or growing spacing gives +1.
							if (distance > 10f) {
								zoomX = cx;
								zoomY = cy;
								
								float increase = distance / zoomDistance;
								
								if (increase < 1f)
									listener.onScale(cx, cy, -1f);
								else 
									listener.onScale(cx, cy, 1f);
								
								zoomDistance = distance;
							}
						}
					}
				
				break;
			}
			lastX = x;
			lastY = y;
		}
		
		if (mode == ToolMode.ColorCapture) {
			if (source != null) {
				int xi = (int)x;
				int yi = (int)y;
				
				if (xi >= 0 && xi < source.getWidth() && yi >= 0 && yi < source.getHeight()) {
					int color = source.getPixel(xi, yi);
					int alpha = Color.alpha(color);
					int r = Color.red(color);
					int g = Color.green(color);
					int b = Color.blue(color);
					
					// fully transparent pixels are picked as white
					if (alpha == 0 && r == 0 && g == 0 && b == 0) {
						r = 255;
						g = 255;
						b = 255;
					}
					// The moving pick is always opaque, while the touch-down pick passes the raw
					// pixel with its alpha.
					color = Color.argb(255, r, g, b);
					
					setColor(color);
					if (listener != null) 
						listener.onColorChanged(color);
				}
			}
		}
	}

	public int getTolerance() {
		return tolerance;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public int getColor() {
		return paint.getColor();
	}
	
	public void setColor(int color) {
		paint.setColor(color);
	}
	
	public ToolMode getMode() {
		return mode;
	}
	
	public DrawingTool() {
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeCap(Paint.Cap.ROUND);
		eraserPaint = new Paint();
		eraserPaint.setDither(true);
		eraserPaint.setAntiAlias(true);
		eraserPaint.setStrokeWidth(3);
		eraserPaint.setStyle(Paint.Style.STROKE);
		eraserPaint.setColor(Color.TRANSPARENT);
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		// CLEAR makes committed eraser strokes set the covered pixels to transparent, whatever the
		// paint color.
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		overlayPaint = new Paint();
		overlayPaint.setDither(true);
		overlayPaint.setAntiAlias(true);
		overlayPaint.setStrokeWidth(3);
		overlayPaint.setStyle(Paint.Style.STROKE);
		overlayPaint.setColor(Color.TRANSPARENT);
		overlayPaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	/**
	 * Frees the scratch bitmap; commitStroke creates a new one on its next use.
	 */
	public void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
