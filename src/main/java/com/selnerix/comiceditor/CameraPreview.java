package com.selnerix.comiceditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the surface being edited, fitted to the view and then zoomed and scrolled, with the
 * frame's outline over it. Touches go to the painter in surface coordinates; the raw pointer
 * positions it gets for zoom and scroll stay in view pixels.
 */
public class CameraPreview extends View {
	private CameraView cview;
	private Surface surface;
	private DrawingTool painter = new DrawingTool();
	private ToolMode tool = ToolMode.Camera;
	private RectF shape = new RectF(0, 0, 4, 3);
	private Paint borderPaint = new Paint();
	private Paint shadePaint = new Paint();
	// the outline in surface pixels, also the barrier of the bucket fill
	private Rect outline = new Rect();
	private float zoom = 1f, offX = 0f, offY = 0f;

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2f);
		borderPaint.setColor(Color.BLACK);
		shadePaint.setColor(0x40000000);
		// the eraser's pending stroke shows as a light trace
		painter.setOverlayColor(0x80FFFFFF);
	}

	public void setCameraView(CameraView c) {
		cview = c;
	}

	/**
	 * Until a surface is set, the camera view's surface is shown.
	 */
	public Surface getSurface() {
		if (surface == null && cview != null)
			return cview.getSurface();
		return surface;
	}

	public void setSurface(Surface s) {
		surface = s;
		invalidate();
	}

	public ToolMode getTool() {
		return tool;
	}

	public void setTool(ToolMode t) {
		tool = t;
		painter.setMode(t);
		invalidate();
	}

	public DrawingTool getPainter() {
		return painter;
	}

	/**
	 * The outline keeps the aspect ratio of the frame shape; outside it the preview is shaded with
	 * colour, as the frame crops that part away.
	 */
	public void setFrame(RectF frameShape, int colour, int borderColor) {
		shape.set(frameShape);
		shadePaint.setColor((colour & 0x00FFFFFF) | 0x40000000);
		borderPaint.setColor(borderColor);
		invalidate();
	}

	public int getBorderColor() {
		return borderPaint.getColor();
	}

	public void setBorderColor(int c) {
		borderPaint.setColor(c);
		invalidate();
	}

	public void reset() {
		zoom = 1f;
		offX = 0f;
		offY = 0f;
		invalidate();
	}

	/** dx, dy in view pixels */
	public void scroll(float dx, float dy) {
		offX += dx;
		offY += dy;
	}

	/**
	 * amount > 0 zooms in by 1.25, amount < 0 out by 0.8; the surface point under the focus (view
	 * pixels) stays there.
	 */
	public void zoom(float amount, float focusX, float focusY) {
		Surface s = getSurface();
		if (s == null || amount == 0)
			return;
		float nz = zoom * (amount > 0 ? 1.25f : 0.8f);
		if (nz < 0.25f || nz > 16f)
			return;
		float sx = toSurfaceX(s, focusX), sy = toSurfaceY(s, focusY);
		zoom = nz;
		float scale = getScale(s);
		offX = focusX - sx * scale - (getWidth() - s.getWidth() * scale) / 2f;
		offY = focusY - sy * scale - (getHeight() - s.getHeight() * scale) / 2f;
	}

	private float getScale(Surface s) {
		if (getWidth() <= 0 || getHeight() <= 0)
			return zoom;
		float fit = Math.min(getWidth() / (float) s.getWidth(), getHeight() / (float) s.getHeight());
		return fit * zoom;
	}

	private float originX(Surface s) {
		return (getWidth() - s.getWidth() * getScale(s)) / 2f + offX;
	}

	private float originY(Surface s) {
		return (getHeight() - s.getHeight() * getScale(s)) / 2f + offY;
	}

	private float toSurfaceX(Surface s, float x) {
		return (x - originX(s)) / getScale(s);
	}

	private float toSurfaceY(Surface s, float y) {
		return (y - originY(s)) / getScale(s);
	}

	/**
	 * The frame's aspect ratio fitted over the surface and centred, as FrameItem.draw crops it.
	 */
	private void updateOutline(Surface s) {
		float sw = s.getWidth(), sh = s.getHeight();
		float w = sw, h = sh;
		if (shape.width() > 0 && shape.height() > 0) {
			float ratio = shape.width() / shape.height();
			if (sw / sh > ratio)
				w = sh * ratio;
			else
				h = sw / ratio;
		}
		outline.set(Math.round((sw - w) / 2f), Math.round((sh - h) / 2f), Math.round((sw + w) / 2f) - 1,
				Math.round((sh + h) / 2f) - 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Surface s = getSurface();
		if (s == null)
			return;
		updateOutline(s);
		float scale = getScale(s);
		canvas.save();
		canvas.translate(originX(s), originY(s));
		canvas.scale(scale, scale);
		synchronized (s) {
			s.draw(canvas, 0, 0, s.getWidth(), s.getHeight());
		}
		painter.draw(canvas);
		int sw = s.getWidth(), sh = s.getHeight();
		canvas.drawRect(0, 0, sw, outline.top, shadePaint);
		canvas.drawRect(0, outline.bottom + 1, sw, sh, shadePaint);
		canvas.drawRect(0, outline.top, outline.left, outline.bottom + 1, shadePaint);
		canvas.drawRect(outline.right + 1, outline.top, sw, outline.bottom + 1, shadePaint);
		canvas.restore();
		float l = originX(s), t = originY(s);
		canvas.drawRect(l + outline.left * scale, t + outline.top * scale, l + (outline.right + 1) * scale,
				t + (outline.bottom + 1) * scale, borderPaint);
	}

	/**
	 * Only the drawing tools and Zoom take touches; in camera mode a tap asks for autofocus.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		Surface s = getSurface();
		if (s == null)
			return false;
		int action = e.getActionMasked();
		if (tool == ToolMode.Camera || tool == ToolMode.Gallery || tool == ToolMode.None) {
			if (action == MotionEvent.ACTION_UP && tool == ToolMode.Camera && cview != null)
				cview.triggerAutoFocus();
			return true;
		}
		updateOutline(s);
		float x = toSurfaceX(s, e.getX()), y = toSurfaceY(s, e.getY());
		int n = e.getPointerCount();
		float x1 = e.getX(0), y1 = e.getY(0);
		float x2 = n > 1 ? e.getX(1) : x1, y2 = n > 1 ? e.getY(1) : y1;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			painter.onTouchDown(outline, s, x, y, n, x1, y1, x2, y2);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// a second finger starts the pinch
			if (tool == ToolMode.Zoom)
				painter.onTouchDown(outline, s, x, y, n, x1, y1, x2, y2);
			break;
		case MotionEvent.ACTION_MOVE:
			painter.onTouchMove(s, x, y, n, x1, y1, x2, y2);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			synchronized (s) {
				painter.commitStroke(s, x, y);
			}
			break;
		}
		invalidate();
		return true;
	}
}
