/*
 * Defines a selectable comic frame balloon that draws a pixel surface cropped to its bounds, an
 * optional wrapped caption and a stroked border. The caption layout is rebuilt from the bounds
 * wherever they may change: at construction, after loading, and at move start and end. draw paints
 * the caption only when it fits. JSON persistence nests the base balloon under "base", the surface
 * under "surface" and adds the border color, while the surface writes its pixels to a side file.
 */
package com.selnerix.comiceditor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;

public class FrameItem extends Balloon {
	private Surface surface;
	private Paint borderPaint;
	private boolean showText;
	/**
	 * Shared by every frame, so its size and color apply to all captions.
	 */
	private static TextPaint textPaint = new TextPaint();
	private String text;
	private StaticLayout layout;
	
	public int getBorderColor() {
		return borderPaint.getColor();
	}
	
	public void setBorderColor(int c) {
		borderPaint.setColor(c);
	}
	
	static {
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(16);
	}
	
	@Override
	public boolean isSelectable() {
		return true;
	}

	public FrameItem(int width, int height, boolean showText, String text) {
		super(width, height);
		int imageId = Surface.nextId();
		borderPaint = new Paint();
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setDither(true);
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(2f);
		this.showText = showText;
		// Starts with a 640x480 surface; setSurface replaces it when pixel data of another size
		// arrives.
		this.surface = new Surface(imageId, 640, 480);
		this.text = text;
		
		updateLayout();
	}
	
	private void updateLayout() {
		// Reserves 156 pixels of width and builds a caption only if more than 52 remain; e.g.
		// width 300 gives a 144-pixel layout, width 200 gives none.
		if(this.getBounds().width() - 156f > 4 * 13) {
			layout = new StaticLayout(text, textPaint, (int)(this.getBounds().width() - 156f), Layout.Alignment.ALIGN_NORMAL, 1.3f, 0, false);
		} else {
			layout = null;
		}
	}

	@Override
	public void draw(Canvas canvas, boolean selected) {
		canvas.save();
		canvas.clipRect(bounds);
		float w = bounds.width();
		float h = bounds.height();
		if(w > 0 && h > 0) {
			float scaleX = w / surface.getWidth();
			float scaleY = h / surface.getHeight();
			// The larger scale makes the surface cover the bounds, with the excess clipped; e.g. a
			// 320x480 frame on a 640x480 surface gives scale 1.0 and crops 160 pixels from each
			// side.
			float scale = (scaleX > scaleY?scaleX:scaleY); 
			canvas.scale(scale, scale);
			// The offsets are divided by scale because the canvas is already scaled, and they
			// center the overflow on the frame.
			surface.draw(canvas, ( bounds.left - ((surface.getWidth() * scale) - w) * 0.5f)/scale, ( bounds.top - ((surface.getHeight() * scale) - h) * 0.5f) /scale, w, h);
			canvas.restore();
			//Then the layout
			// Text is hidden while selected and whenever the layout does not fit the bounds.
			if(showText && !selected) {
				if(layout != null && layout.getWidth() <= w && layout.getHeight() <= h) {
					canvas.save();
					canvas.translate(bounds.left, bounds.top);
					layout.draw(canvas);
					canvas.restore();
				}
			}
			canvas.drawRect(bounds, borderPaint);
		} else {
			// Empty bounds draw nothing but must still restore the saved canvas state.
			canvas.restore();
		}
	}

	@Override
	public void readFrom(JsonReader reader, File inputDirectory, String internalDirectory) throws IOException {
		reader.beginObject();
		while(reader.hasNext()) {
			String name = reader.nextName();
			if(name.equals("base")) {
				super.readFrom(reader, inputDirectory, internalDirectory);
			} else if(name.equals("bordercolor")) {
				borderPaint.setColor(reader.nextInt());
			} else if(name.equals("surface")) {
				this.surface.readFrom(reader, inputDirectory, internalDirectory);
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		// Loaded bounds can differ from the constructor's, so the caption is rebuilt.
		updateLayout();
	}

	@Override
	public void writeTo(JsonWriter writer, File outputDirectory, String internalDirectory) throws IOException {
		writer.beginObject();
		writer.name("base");
		super.writeTo(writer, outputDirectory, internalDirectory);
		writer.name("surface");
		this.surface.writeTo(writer, outputDirectory, internalDirectory);
		writer.name("bordercolor").value(borderPaint.getColor());
		writer.endObject();
	}

	public void setSurface(int[] colors, int width, int height, boolean showText) {
		// A new surface with a fresh id is made only when the size differs, because setPixels
		// throws on a length mismatch.
		if(surface.getWidth() != width || surface.getHeight() != height) {
			surface = new Surface(Surface.nextId(), width, height);
		}
		this.showText = showText;
		surface.setPixels(colors);
	}

	@Override
	public boolean isInMoveArea(PointF point, float scale) {
		//Hit test on the scaled squared distance from the centre of the frame
		float circleOriginX = (bounds.right + bounds.left)*0.5f;
		float circleOriginY = (bounds.top + bounds.bottom)*0.5f;
		
		float xDist = point.x - circleOriginX;
		float yDist = point.y - circleOriginY;
		float distanceFromCircle = (xDist * xDist) + (yDist * yDist);
		// The squared distance is compared, so the threshold is in squared units, multiplied
		// through by the view scale.
		return  distanceFromCircle * scale <= SelectionOverlay.hitThreshold;
	}

	public RectF getShape() {
		return new RectF(bounds);
	}

	public Surface getSurface() {
		return surface;
	}

	@Override
	public boolean onMoveStart(PointF translate, PointF mouseStart) {
		boolean rv = super.onMoveStart(translate, mouseStart);
		updateLayout();
		return rv;
	}
	@Override
	public boolean onMoveEnd(PointF translate, PointF mouseStart) {
		boolean rv = super.onMoveEnd(translate, mouseStart);
		updateLayout();
		return rv;
	}
}
