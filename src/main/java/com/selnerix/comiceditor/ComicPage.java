package com.selnerix.comiceditor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One page of a comic: a background colour, the frames (vignettes) and the other elements drawn
 * over them, in page coordinates.
 */
public class ComicPage {
	private int width;
	private int height;
	private int color = Color.WHITE;
	private ArrayList<FrameItem> frames = new ArrayList<FrameItem>();
	private ArrayList<Balloon> items = new ArrayList<Balloon>();

	public ComicPage(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getBackgroundColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public ArrayList<FrameItem> getFrames() {
		return frames;
	}

	public ArrayList<Balloon> getItems() {
		return items;
	}

	public void addItem(Balloon item) {
		items.add(item);
	}

	/**
	 * Takes an element off the page; its removed flag tells whether it was there.
	 */
	public void remove(Balloon item) {
		item.removed = frames.remove(item) | items.remove(item);
	}

	/**
	 * The balloon added last, or null when the page has none.
	 */
	public Bubble getLastBalloon() {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i) instanceof Bubble)
				return (Bubble) items.get(i);
		}
		return null;
	}

	public int getImageCount() {
		int count = 0;
		for (Balloon b : items) {
			if (b instanceof ImageItem && ((ImageItem) b).isGallery())
				count++;
		}
		return count;
	}

	/**
	 * The first top-left corner, row by row, where the frame fits inside the page and keeps
	 * margin away from the page edges and every other frame; null when there is none. The
	 * candidates are the margin and the right and bottom edges of the frames plus the margin.
	 */
	public PointF findFreeSpot(FrameItem frame, float margin) {
		float w = frame.getFrame().width();
		float h = frame.getFrame().height();
		ArrayList<Float> xs = new ArrayList<Float>();
		ArrayList<Float> ys = new ArrayList<Float>();
		xs.add(margin);
		ys.add(margin);
		for (FrameItem f : frames) {
			xs.add(f.getFrame().right + margin);
			ys.add(f.getFrame().bottom + margin);
		}
		Collections.sort(xs);
		Collections.sort(ys);
		RectF spot = new RectF();
		for (float y : ys) {
			for (float x : xs) {
				if (x + w > width - margin || y + h > height - margin)
					continue;
				spot.set(x - margin, y - margin, x + w + margin, y + h + margin);
				boolean free = true;
				for (FrameItem f : frames) {
					if (f != frame && RectF.intersects(spot, f.getFrame())) {
						free = false;
						break;
					}
				}
				if (free)
					return new PointF(x, y);
			}
		}
		return null;
	}

	/**
	 * The topmost element under the point: other elements before frames, the last drawn first.
	 * Frames can be picked only while they are not locked.
	 */
	public Balloon findBalloon(PointF point, boolean locked) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).contains(point))
				return items.get(i);
		}
		if (!locked) {
			for (int i = frames.size() - 1; i >= 0; i--) {
				if (frames.get(i).contains(point))
					return frames.get(i);
			}
		}
		return null;
	}

	/**
	 * Background, then frames, then the other elements. export hides the frames' hint text.
	 */
	public void draw(Canvas canvas, boolean export) {
		canvas.drawColor(color);
		for (FrameItem f : frames)
			f.draw(canvas, export);
		for (Balloon b : items)
			b.draw(canvas, export);
	}

	public void release() {
		for (Balloon b : items)
			b.recycle();
		for (FrameItem f : frames)
			f.recycle();
	}

	/**
	 * Each element is written with its class name, so read can make it again.
	 */
	public void write(JsonWriter writer, File dir, String name) throws IOException {
		writer.beginObject();
		writer.name("color").value(color);
		writer.name("frames").beginArray();
		for (FrameItem f : frames)
			f.writeTo(writer, dir, name);
		writer.endArray();
		writer.name("items").beginArray();
		for (Balloon b : items) {
			writer.beginObject();
			writer.name("class").value(b.getClass().getSimpleName());
			writer.name("item");
			b.writeTo(writer, dir, name);
			writer.endObject();
		}
		writer.endArray();
		writer.endObject();
	}

	public void read(JsonReader reader, File dir, String name) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			String key = reader.nextName();
			if (key.equals("color")) {
				color = reader.nextInt();
			} else if (key.equals("frames")) {
				reader.beginArray();
				while (reader.hasNext()) {
					FrameItem f = new FrameItem(512, 384, true, "");
					f.readFrom(reader, dir, name);
					frames.add(f);
				}
				reader.endArray();
			} else if (key.equals("items")) {
				reader.beginArray();
				while (reader.hasNext())
					items.add(readItem(reader, dir, name));
				reader.endArray();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
	}

	private Balloon readItem(JsonReader reader, File dir, String name) throws IOException {
		Balloon item = null;
		String kind = null;
		reader.beginObject();
		while (reader.hasNext()) {
			String key = reader.nextName();
			if (key.equals("class")) {
				kind = reader.nextString();
			} else if (key.equals("item")) {
				if ("Bubble".equals(kind))
					item = new Bubble(null);
				else if ("TextItem".equals(kind))
					item = new TextItem("");
				else if ("ImageItem".equals(kind))
					item = new ImageItem(null, "", "");
				else
					throw new IOException("Unknown element: " + kind);
				item.readFrom(reader, dir, name);
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		if (item == null)
			throw new IOException("Element without data");
		return item;
	}
}
