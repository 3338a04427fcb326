package com.selnerix.comiceditor;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;

/**
 * An element of a page: a rectangle in page coordinates, turned by rotation (radians) and
 * scaled around its centre. The editor opened by the selection's edit button is its listener.
 */
public abstract class Balloon {
	// tail tips snap to this grid
	protected static float gridSize = 10;
	// smallest width and height a corner resize leaves
	private static final float minSize = 64;
	// distance of a rotation handle from the edge of the element
	private static final float handleDistance = 30;

	protected RectF bounds;
	protected int type = 0;
	protected float rotation = 0;
	protected float scale = 1;
	protected boolean removed = false;
	private BalloonAction editor;
	private PointF center = new PointF();
	private PointF handle = new PointF();

	public Balloon(float width, float height) {
		bounds = new RectF(0, 0, width, height);
	}

	public abstract void draw(Canvas canvas, boolean selected);

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSize(float width, float height) {
		bounds.right = bounds.left + width;
		bounds.bottom = bounds.top + height;
	}

	public void setPosition(PointF position) {
		bounds.offsetTo(position.x, position.y);
	}

	/**
	 * The area the element may cover on the page; subclasses widen it for tails and rotation.
	 */
	public RectF getBounds() {
		return bounds;
	}

	/**
	 * The element's own rectangle, where the selection frame and its buttons are drawn.
	 */
	public RectF getFrame() {
		return bounds;
	}

	public PointF getCenter() {
		center.set(bounds.centerX(), bounds.centerY());
		return center;
	}

	public void setEditor(BalloonAction editor) {
		this.editor = editor;
	}

	public BalloonAction getEditor() {
		return editor;
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean isMovable() {
		return true;
	}

	public boolean isMirrored() {
		return false;
	}

	public boolean isResizable() {
		return !isRotatable();
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean isRotatable() {
		return false;
	}

	public boolean isScalable() {
		return false;
	}

	public boolean isTextEditable() {
		return true;
	}

	public boolean isEditable() {
		return isTextEditable();
	}

	public boolean isDeletable() {
		return true;
	}

	public boolean hasTailLine() {
		return false;
	}

	public boolean hasHandle() {
		return isRotatable();
	}

	/**
	 * A rotatable element's handle sits beyond its right edge, turned and scaled with it.
	 */
	public PointF getHandlePoint() {
		PointF c = getCenter();
		float radius = bounds.width() * 0.5f * scale + handleDistance;
		handle.set(c.x + radius * (float) Math.cos(rotation), c.y + radius * (float) Math.sin(rotation));
		return handle;
	}

	public PointF getAnchorPoint() {
		return getCenter();
	}

	/**
	 * Moves a tail tip by drag and stores in applied the drag really applied; elements without a
	 * tail have nothing to drag.
	 */
	public boolean dragBy(PointF drag, PointF applied) {
		return false;
	}

	/**
	 * Drags the handle by distance: a tail follows it, a rotatable element turns around its
	 * centre towards it and, when scalable, grows or shrinks with its distance from the centre.
	 */
	public boolean moveHandle(PointF start, PointF distance) {
		if (dragBy(distance, distance))
			return true;
		if (!isRotatable())
			return false;
		PointF c = getCenter();
		PointF h = getHandlePoint();
		float oldX = h.x - c.x, oldY = h.y - c.y;
		float newX = oldX + distance.x, newY = oldY + distance.y;
		rotation += (float) (Math.atan2(newY, newX) - Math.atan2(oldY, oldX));
		if (isScalable()) {
			float half = bounds.width() * 0.5f;
			float radius = (float) Math.sqrt(newX * newX + newY * newY) - handleDistance;
			if (half > 0 && radius > 0)
				scale = Math.max(0.1f, radius / half);
		}
		return true;
	}

	public boolean onMoveStart(PointF translate, PointF mouseStart) {
		return true;
	}

	public boolean onMoveEnd(PointF translate, PointF mouseStart) {
		return true;
	}

	public boolean move(PointF start, PointF distance) {
		onMoveStart(distance, start);
		bounds.offset(distance.x, distance.y);
		return onMoveEnd(distance, start);
	}

	public boolean resizeTopLeft(PointF start, PointF distance) {
		onMoveStart(distance, start);
		bounds.left = Math.min(bounds.left + distance.x, bounds.right - minSize);
		bounds.top = Math.min(bounds.top + distance.y, bounds.bottom - minSize);
		return onMoveEnd(distance, start);
	}

	public boolean resizeBottomRight(PointF start, PointF distance) {
		onMoveStart(distance, start);
		bounds.right = Math.max(bounds.right + distance.x, bounds.left + minSize);
		bounds.bottom = Math.max(bounds.bottom + distance.y, bounds.top + minSize);
		return onMoveEnd(distance, start);
	}

	public boolean contains(PointF point) {
		return getFrame().contains(point.x, point.y);
	}

	/**
	 * Where a drag moves the element: anywhere on it, unless a subclass keeps a handle for that.
	 */
	public boolean isInMoveArea(PointF point, float scale) {
		return contains(point);
	}

	public void recycle() {
	}

	public void readFrom(JsonReader reader, File inputDirectory, String internalDirectory) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("left"))
				bounds.left = (float) reader.nextDouble();
			else if (name.equals("top"))
				bounds.top = (float) reader.nextDouble();
			else if (name.equals("right"))
				bounds.right = (float) reader.nextDouble();
			else if (name.equals("bottom"))
				bounds.bottom = (float) reader.nextDouble();
			else if (name.equals("type"))
				type = reader.nextInt();
			else if (name.equals("rotation"))
				rotation = (float) reader.nextDouble();
			else if (name.equals("scale"))
				scale = (float) reader.nextDouble();
			else
				reader.skipValue();
		}
		reader.endObject();
	}

	public void writeTo(JsonWriter writer, File outputDirectory, String internalDirectory) throws IOException {
		writer.beginObject();
		writer.name("left").value(bounds.left);
		writer.name("top").value(bounds.top);
		writer.name("right").value(bounds.right);
		writer.name("bottom").value(bounds.bottom);
		writer.name("type").value(type);
		writer.name("rotation").value(rotation);
		writer.name("scale").value(scale);
		writer.endObject();
	}
}
