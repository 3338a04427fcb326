/*
 * Defines a rotatable, non-resizable text balloon whose square size follows its centered, wrapped
 * text layout. Every change to text, size or font goes through updateLayout, which rebuilds the
 * layout and resizes the balloon; draw centers that layout within the rotated bounds. JSON
 * persistence nests the base balloon under "base" and stores text, color, size and font family and
 * style; on load the font is looked up by name and the layout is rebuilt last.
 */
package com.selnerix.comiceditor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;

public class TextItem extends Balloon {
	private StaticLayout layout = null;
	private TextPaint paint = new TextPaint();
	private FontEntry font = null;

	public boolean isText() {
		return true;
	}

	@Override
	public boolean isResizable() {
		return false;
	}

	@Override
	public boolean isRotatable() {
		return true;
	}
	
	@Override
	public boolean isEditable() {
		return true;
	}

	private String text;
	
	public FontEntry getFont() {
		return font;
	}
	
	public void setTextColor(int color) {
		paint.setColor(color);
	}
	public TextItem(String text) {
		super(100f, 100f);
		
		type = 3;
		this.text = text;
		paint = new TextPaint();

		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setTextSize(16);
		updateLayout();
	}
	
	private void updateLayout() {
		//Estimate the text width, with a minimum
		int width = (int) (paint.getTextSize() * text.length());
		width = (width >= 13 * 16)? width : 13 * 16;
		layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1.3f, 0f, true);
		//First measure it
		int height = layout.getHeight();
		int maxWidth = 13 * 16;
		for(int i=0, n= layout.getLineCount(); i<n; i++) {
			maxWidth = (int)Math.max(maxWidth, layout.getLineWidth(i));
		}
		int size = Math.max(maxWidth + 10, Math.max(height, 13 * 12) + 10);
		setSize(size, size);
	}
	
	@Override
	public void draw(Canvas canvas, boolean selected) {
		canvas.save();
		RectF r = getBounds();
		PointF c = getCenter();
		// Rotation is kept in radians; 57.29578 converts it to degrees, pivoting on the center.
		canvas.rotate(rotation * 57.29578f, c.x, c.y);
		// Half of each margin centers the layout; the margins turn negative if the bounds are
		// smaller than the layout.
		float margin = r.width() - layout.getWidth();
		float vmargin = r.height() - layout.getHeight();
		canvas.translate(r.left + margin * 0.5f, r.top + vmargin * 0.5f);
		layout.draw(canvas);
		canvas.restore();
	}

	@Override
	public void readFrom(JsonReader reader, File inputDirectory, String internalDirectory) throws IOException {
		reader.beginObject();
		// Defaults to the current size, so a file without textsize keeps it.
		float textSize = getTextSize();
		String fontFamily = null;
		int fontStyle = Typeface.NORMAL;
		while(reader.hasNext()) {
			String name = reader.nextName();
			if(name.equals("base")) {
				super.readFrom(reader, inputDirectory, internalDirectory);
			} else if(name.equals("text")) {
				text = reader.nextString();
			} else if(name.equals("textcolor")) {
				setTextColor(reader.nextInt());
			} else if(name.equals("textsize")) {
				textSize = (float)reader.nextDouble();
			} else if(name.equals("fontfamily")) {
				fontFamily = reader.nextString();
			} else if(name.equals("fontstyle")) {
				fontStyle = reader.nextInt();
			} else {
				reader.skipValue();				
			}
		}
		reader.endObject();
		// Only a non-empty family triggers a lookup, and the typeface changes only when a font is
		// found.
		if(fontFamily != null && fontFamily.length() > 0) {
			font = FontManager.find(fontFamily, fontStyle);
			if(font != null) {
				paint.setTypeface(font.getTypeface());
			}
		}
		// Text and size are applied together, so the layout and balloon size are rebuilt once
		// after every field is read.
		setTextAndSize(text, textSize);
	}

	@Override
	public void writeTo(JsonWriter writer, File outputDirectory, String internalDirectory) throws IOException {
		writer.beginObject();
		writer.name("base");
		super.writeTo(writer, outputDirectory, internalDirectory);
		writer.name("text").value(text);
		writer.name("textcolor").value(getTextColor());
		writer.name("textsize").value(getTextSize());
		if(font != null) {
			writer.name("fontfamily").value(font.getName());
			writer.name("fontstyle").value(font.getTypeface().getStyle());
		} else {
			// Without a font an empty family is written, which readFrom treats as no font.
			writer.name("fontfamily").value("");
			writer.name("fontstyle").value(Typeface.NORMAL);
		}
		writer.endObject();
	}

	public void setFont(FontEntry entry) {
		font = entry;
		if(entry != null) {
			paint.setTypeface(entry.getTypeface());
			updateLayout();
		} else {
			paint.setTypeface(null);
			updateLayout();
		}
	}

	public void setTextAndSize(String text, float textSize) {
		this.text = text;
		paint.setTextSize(textSize);
		updateLayout();
	}
	
	public int getTextColor() {
		return paint.getColor();
	}
	
	public float getTextSize() {
		return paint.getTextSize();
	}
	
	public String getText() {
		return text;
	}
}
