/*
 * Models a comic speech or thought balloon: text laid out with a StaticLayout, a body outline
 * sized around that text, and an optional tail whose tip the user drags. Every text, font, type or
 * tail change runs buildShape, which rebuilds the layout, the body and tail paths and the item
 * size together, while draw only replays those cached paths. The tail tip is stored relative to
 * the top-left of bounds, so moving the balloon carries the tail along. readFrom and writeTo
 * persist the tip and style under JSON keys that must stay in step.
 */
package com.selnerix.comiceditor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

public class Bubble extends Balloon {
	private String text;
	private FontEntry font = null;
	/**
	 * Base spacing for all geometry: the body is inset one unit from the item's edges and the text
	 * two units.
	 */
	private static float unit = 25.0f;
	private BalloonType balloonType = BalloonType.NORMAL_ROUND;
	private boolean hasTail = false;
	private Path outline;
	/**
	 * Tail stroke path and a slightly inset copy used only for filling; buildShape rebuilds both
	 * even for think types, whose draw branches never use them.
	 */
	private Path tailOutline;
	private Path tailFill;
	private Paint borderPaint;
	private Paint fillPaint;
	private TextPaint textPaint;
	private StaticLayout layout;
	/**
	 * boundsRect and handlePoint are reused return values that getBounds and getHandlePoint
	 * overwrite on every call, so callers must copy them to keep a value.
	 */
	private RectF boundsRect = new RectF();
	/**
	 * Tail tip relative to the top-left of bounds, persisted as diff3x and diff3y.
	 */
	private PointF tailPoint = new PointF();
	private PointF handlePoint = new PointF();
	/**
	 * Reused by draw for the think-bubble ovals so no rectangle is allocated per frame.
	 */
	private RectF scratchRect = new RectF();

	@Override
	public boolean isMovable() {
		return true;
	}
	
	@Override
	public boolean isMirrored() {
		return false;
	}
	
	@Override
	public boolean isResizable() {
		// Size always comes from the text through buildShape, so direct resizing is refused.
		return false;
	}
	
	/**
	 * Creates a black-on-white balloon, or copies only the style of original (colours, text size,
	 * font and type). The text is always reset to "...", and setText then recomputes the size, so
	 * the 225 x 250 passed to super is replaced at once.
	 */
	public Bubble(Bubble original) {
		super((int) (125 + 4 * unit), (int) (125 + 5 * unit));
		setType(1);
		if (original == null) {
			this.borderPaint = new Paint();
			this.borderPaint.setColor(Color.BLACK);
			this.borderPaint.setStrokeWidth(3);
			this.borderPaint.setStyle(Paint.Style.STROKE);
			this.borderPaint.setAntiAlias(true);
			this.borderPaint.setDither(true);

			this.textPaint = new TextPaint();
			this.textPaint.setColor(Color.BLACK);
			this.textPaint.setAntiAlias(true);
			this.textPaint.setDither(true);
			this.textPaint.setTextSize(16);

			this.fillPaint = new Paint();
			this.fillPaint.setColor(Color.WHITE);
			this.fillPaint.setStyle(Paint.Style.FILL);
		}
		else {
			this.borderPaint = new Paint();
			this.borderPaint.setColor(original.getBorderColor());
			this.borderPaint.setStrokeWidth(3);
			this.borderPaint.setStyle(Paint.Style.STROKE);
			this.borderPaint.setAntiAlias(true);
			this.borderPaint.setDither(true);

			this.font = original.getFont();
			this.textPaint = new TextPaint();
			this.textPaint.setColor(original.getTextColor());
			this.textPaint.setAntiAlias(true);
			this.textPaint.setDither(true);
			this.textPaint.setTextSize(original.getTextSize());
			if (this.font != null)
				this.textPaint.setTypeface(this.font.getTypeface());

			this.fillPaint = new Paint();
			this.fillPaint.setColor(original.getFillColor());
			this.fillPaint.setStyle(Paint.Style.FILL);
			
			this.balloonType = original.getBalloonType();
		}
		this.setText("...");
	}

	/**
	 * Stores the text and rebuilds with the tail reset to its default position.
	 */
	private void setText(String text) {
		this.text = text;
		this.buildShape(true);
	}
	
	/**
	 * Rebuilds the layout, body outline, tail paths and item size from the current text, paint and
	 * type. initializeTail moves the tip to the type's default, otherwise the dragged tip is kept.
	 * The layout width is fixed at 512 - 4 * unit = 412, and the body spans unit to 3 * unit +
	 * lineWidth across and unit to 3 * unit + textHeight down.
	 */
	private void buildShape(boolean initializeTail) {
		this.layout = new StaticLayout(this.text, this.textPaint, 512 - (int) (4 * unit), Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, false);

		// Adds 16 pixels of padding below the laid-out text.
		float textHeight = layout.getHeight() + 16.0f;
		float maxWidth = 512 - (int) (4 * unit);
		int l = this.layout.getLineCount();
		float lineWidth = 0;
		for (int k = 0; k < l; k++)
			lineWidth = Math.max(lineWidth, this.layout.getLineWidth(k));
		// Clamps the widest line into [2 * unit, 412], i.e. [50, 412] with unit 25, so empty or
		// very short text still gets a body 50 wide.
		if (!(lineWidth < maxWidth))
			lineWidth = maxWidth;
		if (lineWidth < unit * 2) lineWidth = unit * 2;
		
		// 0 anchors a top or bottom tail near the left edge; 1, set only by the _DX types, anchors
		// it near the right edge.
		int tailPlacement = 0;
		
		hasTail = false;
		this.outline = new Path();
		this.tailOutline = new Path();
		this.tailFill = new Path();
		float tx1, ty1, tx2, ty2, nx1, ny1, nx2, ny2, c1x, c1y, c2x, c2y;
		switch (this.balloonType) {
		// Unknown types fall back to the rounded shape.
		default:
		case NORMAL_ROUND:
			// Rounded rectangle: straight edges joined by quadratic corners one unit in radius.
			this.outline.moveTo(2 * unit, unit);
			this.outline.quadTo(unit, unit, unit, 2 * unit);
			this.outline.lineTo(unit,  2 * unit + textHeight);
			this.outline.quadTo(unit, 3 * unit + textHeight, unit + unit, 3 * unit + textHeight);
			if (initializeTail) {
				// Default tip sits just inside the left edge and one unit below the item's bottom
				// (height is textHeight + 4 * unit), so it lies outside bounds and getBounds
				// widens to include it.
				this.tailPoint.x = unit + 10;
				this.tailPoint.y = 5 * unit + textHeight;
			}
			hasTail = true;
			this.outline.lineTo(unit +  unit + lineWidth, 3 * unit + textHeight);
			this.outline.quadTo(3 * unit + lineWidth, 3 * unit + textHeight, 3 * unit + lineWidth, 2 * unit + textHeight);
			this.outline.lineTo(3 * unit + lineWidth, unit + unit);
			this.outline.quadTo(3 * unit + lineWidth, unit, 2 * unit + lineWidth, unit);
			this.outline.lineTo(2 * unit, unit);
			break;
		case THINK:
			// Think bubbles have no outline path and no tail; draw renders them from ovals
			// instead.
			tailPlacement = 0;
			hasTail = false;
			break;
		case NORMAL_SQUARE:
			this.outline.moveTo(unit, unit);
			this.outline.lineTo(unit,  3 * unit + textHeight);
			if (initializeTail) {
				this.tailPoint.x = unit + 10;
				this.tailPoint.y = 5 * unit + textHeight;
			}
			hasTail = true;
			this.outline.lineTo(unit + unit + unit + lineWidth, 3 * unit + textHeight);
			this.outline.lineTo(3 * unit + lineWidth, unit);
			this.outline.lineTo(unit, unit);
			break;
		case NORMAL_SQUARE_DX:
			this.outline.moveTo(unit, unit);
			this.outline.lineTo(unit,  3 * unit + textHeight);
			if (initializeTail) {
				// For the right-hand variants, the default tip sits unit + 10 in from the balloon's
				// right edge, mirroring the left-hand types.
				this.tailPoint.x = lineWidth + 4 * unit - (unit + 10);
				this.tailPoint.y = 5 * unit + textHeight;
			}
			hasTail = true;
			tailPlacement = 1;
			this.outline.lineTo(unit + unit + unit + lineWidth, 3 * unit + textHeight);
			this.outline.lineTo(3 * unit + lineWidth, unit);
			this.outline.lineTo(unit, unit);
			break;
		case THINK_DX:
			tailPlacement = 0;
			hasTail = false;
			break;
		case NORMAL_ROUND_DX:
			this.outline.moveTo(2 * unit, unit);
			this.outline.quadTo(unit, unit, unit, 2 * unit);
			this.outline.lineTo(unit,  2 * unit + textHeight);
			this.outline.quadTo(unit, 3 * unit + textHeight, unit + unit, 3 * unit + textHeight);
			if (initializeTail) {
				this.tailPoint.x = lineWidth + 4 * unit - (unit + 10);
				this.tailPoint.y = 5 * unit + textHeight;
			}
			hasTail = true;
			tailPlacement = 1;
			this.outline.lineTo(unit +  unit + lineWidth, 3 * unit + textHeight);
			this.outline.quadTo(3 * unit + lineWidth, 3 * unit + textHeight, 3 * unit + lineWidth, 2 * unit + textHeight);
			this.outline.lineTo(3 * unit + lineWidth, unit + unit);
			this.outline.quadTo(3 * unit + lineWidth, unit, 2 * unit + lineWidth, unit);
			this.outline.lineTo(2 * unit, unit);
			break;
		// Tail-less shapes: hasTail stays false, so the tail paths computed below are never drawn.
		case SQUARE:
			this.outline.moveTo(unit, unit);
			this.outline.lineTo(unit,  3 * unit + textHeight);
			this.outline.lineTo(unit + unit + unit + lineWidth, 3 * unit + textHeight);
			this.outline.lineTo(3 * unit + lineWidth, unit);
			this.outline.lineTo(unit, unit);
			break;
		case ROUND_SQUARE:
			this.outline.moveTo(2 * unit, unit);
			this.outline.quadTo(unit, unit, unit, 2 * unit);
			this.outline.lineTo(unit,  2 * unit + textHeight);
			this.outline.quadTo(unit, 3 * unit + textHeight, unit + unit, 3 * unit + textHeight);
			this.outline.lineTo(unit +  unit + lineWidth, 3 * unit + textHeight);
			this.outline.quadTo(3 * unit + lineWidth, 3 * unit + textHeight, 3 * unit + lineWidth, 2 * unit + textHeight);
			this.outline.lineTo(3 * unit + lineWidth, unit + unit);
			this.outline.quadTo(3 * unit + lineWidth, unit, 2 * unit + lineWidth, unit);
			this.outline.lineTo(2 * unit, unit);
			break;
		}
		// The tail's base and control points depend on which side of the body the tail point lies
		if (tailPlacement != 0) {
			// Right-anchored base: the tail leaves the bottom edge between 0.5 * unit + lineWidth
			// and 1.5 * unit + lineWidth, 1.5 inside the border line.
			tx1 = 2 * unit + lineWidth - unit * 0.5f;
			ty1 = 3 * unit + textHeight - 1.5f;
			tx2 = unit + lineWidth - unit * 0.5f;
			ty2 = 3 * unit + textHeight - 1.5f;
		}
		else {
			// Left-anchored base spans x 2.5 * unit to 3.5 * unit, 62.5 to 87.5 with unit 25.
			tx1 = 2 * unit + unit * 0.5f;
			ty1 = 3 * unit + textHeight - 1.5f;
			tx2 = 3 * unit + unit * 0.5f;
			ty2 = 3 * unit + textHeight - 1.5f;
		}
		// Tip more than half a unit below the body: the tail leaves the bottom edge, with control
		// points midway between the tip and each base point, pulled toward the base's centre. The
		// fill endpoints move 1.5 into the body, half the 3-pixel border, so the fill drawn after
		// the border covers the border under the tail's base. E.g. with textHeight 40 the
		// threshold is 127.5 and the default tip y of 165 takes this branch.
		if (this.tailPoint.y > (unit + textHeight + unit + unit + unit * 0.5f)) {
			c1x = (tx1 + (tx1 + tx2) * 0.5f) * 0.5f;
			c1y = (this.tailPoint.y + ty1) * 0.5f;
			c2x = ((tx1 + tx2) * 0.5f + tx2) * 0.5f;
			c2y = (this.tailPoint.y + ty2) * 0.5f;
			nx1 = tx1;
			ny1 = ty1 - 1.5f;
			nx2 = tx2;
			ny2 = ty2 - 1.5f;
		} else if (this.tailPoint.y < (unit * 0.5f)) {
			ty1 = unit + 1.5f;
			ty2 = unit +  1.5f;
			c1x = (tx1 + (tx1 + tx2) * 0.5f) * 0.5f;
			c1y = (this.tailPoint.y + ty1) * 0.5f;
			c2x = ((tx1 + tx2) * 0.5f + tx2) * 0.5f;
			c2y = (this.tailPoint.y + ty2) * 0.5f;
			nx1 = tx1;
			ny1 = ty1 + 1.5f;
			nx2 = tx2;
			ny2 = ty2 + 1.5f;
		} else if (this.tailPoint.x <= unit + 0.5f * lineWidth) {
			tx1 = unit + 1.5f;
			ty1 = 2 * unit - unit * 0.5f + 0.5f * textHeight;
			tx2 = unit + 1.5f;
			ty2 =  2 * unit + unit * 0.5f + 0.5f * textHeight;
			nx1 = tx1 + 1.5f;
			ny1 = ty1;
			nx2 = tx2 + 1.5f;
			ny2 = ty2;
			c1x = (this.tailPoint.x + tx1) * 0.5f;
			c1y = (ty1 + (ty1 + ty2) * 0.5f) * 0.5f;
			c2x = (this.tailPoint.x + tx2) * 0.5f;
			c2y = ((ty1 + ty2) * 0.5f + ty2) * 0.5f;
		} else {
			// Right-edge tail, mirrored, with the fill endpoints shifted left into the body.
			tx1 = 3 * unit + lineWidth - 1.5f;
			ty1 = 2 * unit - unit * 0.5f + 0.5f * textHeight;
			tx2 = 3 * unit + lineWidth - 1.5f;
			ty2 =  2 * unit + unit * 0.5f + 0.5f * textHeight;
			nx1 = tx1 - 1.5f;
			ny1 = ty1;
			nx2 = tx2 - 1.5f;
			ny2 = ty2;
			c1x = (this.tailPoint.x + tx1) * 0.5f;
			c1y = (ty1 + (ty1 + ty2) * 0.5f) * 0.5f;
			c2x = (this.tailPoint.x + tx2) * 0.5f;
			c2y = ((ty1 + ty2) * 0.5f + ty2) * 0.5f;
		}
		// The tail is two quadratic curves meeting at the tip; filling closes the open fill path
		// straight across its inset base.
		this.tailOutline.moveTo(tx1, ty1);
		this.tailFill.moveTo(nx1,  ny1);
		this.tailOutline.quadTo(c1x, c1y, this.tailPoint.x, this.tailPoint.y);
		this.tailOutline.quadTo(c2x, c2y, tx2, ty2);
		this.tailFill.quadTo(c1x, c1y, this.tailPoint.x, this.tailPoint.y);
		this.tailFill.quadTo(c2x, c2y, nx2,  ny2);
		// The item adds one unit of margin around the body, e.g. lineWidth 50 and textHeight 40
		// give 150 x 140.
		this.setSize((int) (lineWidth + 4 * unit), (int) (textHeight + 4 * unit));
	}

	public FontEntry getFont() {
		return this.font;
	}

	/**
	 * Colour setters only change paints and do not rebuild, because no geometry depends on colour.
	 */
	public void setFillColor(int color) {
		this.fillPaint.setColor(color);
	}

	/**
	 * Translates to the top-left of bounds, the origin that tailPoint and the paths use, then
	 * draws the fill, the border, the tail fill over the border and finally the text at (2 * unit,
	 * 2 * unit). save and restore keep the translations off the caller's canvas.
	 */
	@Override
	public void draw(Canvas canvas, boolean selected) {
		RectF r = this.bounds;
		float w = r.width();
		float h = r.height();
		switch(this.balloonType) {
		default:
		case SQUARE:
		case ROUND_SQUARE:
		case NORMAL_SQUARE:
		case NORMAL_ROUND:
			canvas.save();
			canvas.translate(r.left, r.top);
			canvas.drawPath(this.outline, this.fillPaint);
			canvas.drawPath(this.outline, this.borderPaint);
			if (this.hasTail) {
				canvas.drawPath(this.tailFill, this.fillPaint);
				canvas.drawPath(this.tailOutline, this.borderPaint);
			}
			canvas.translate(2 * unit, 2 * unit);
			this.layout.draw(canvas);
			canvas.restore();
			break;
		case NORMAL_SQUARE_DX:
		case NORMAL_ROUND_DX:
			canvas.save();
			canvas.translate(r.left, r.top);
			canvas.drawPath(this.outline, this.fillPaint);
			canvas.drawPath(this.outline, this.borderPaint);
			if (this.hasTail) {
				canvas.drawPath(this.tailFill, this.fillPaint);
				canvas.drawPath(this.tailOutline, this.borderPaint);
			}
			canvas.translate(2 * unit, 2 * unit);
			this.layout.draw(canvas);
			canvas.restore();
			break;
		case THINK:
			canvas.save();
			canvas.translate(r.left, r.top);
			// Think body: one oval across the full width, leaving the bottom two units free for
			// the trailing ovals.
			this.scratchRect.set(0, 0, w, h - unit - unit);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			// Three shrinking ovals step down and to the left below the body as the thought trail.
			this.scratchRect.set(0, 0, unit, unit * 0.5f);
			this.scratchRect.offsetTo(unit + unit + unit * 0.5f, h - unit - unit + 4);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			this.scratchRect.set(0, 0, unit * 0.5f, unit * 0.33333334f);
			this.scratchRect.offsetTo(unit + unit + unit * 0.33333334f, h - unit - unit * 0.5f + 8);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			this.scratchRect.set(0, 0, unit * 0.33333334f, unit * 0.25f);
			this.scratchRect.offsetTo(unit + unit + unit * 0.25f - 8, h - unit - unit * 0.25f + 12);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			canvas.translate(2 * unit, 2 * unit);
			this.layout.draw(canvas);
			canvas.restore();
			break;
		case THINK_DX:
			canvas.save();
			canvas.translate(r.left, r.top);
			this.scratchRect.set(0, 0, w, h - unit - unit);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			this.scratchRect.set(0, 0, unit, unit * 0.5f);
			// Mirrors each small oval about the item width, subtracting its own width so its right
			// edge lands where the left-hand version's left edge sat.
			this.scratchRect.offsetTo(w - (unit + unit + unit * 0.5f) - this.scratchRect.width(), h - unit - unit + 4);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			this.scratchRect.set(0, 0, unit * 0.5f, unit * 0.33333334f);
			this.scratchRect.offsetTo(w - (unit + unit + unit * 0.33333334f) - this.scratchRect.width(), h - unit - unit * 0.5f + 8);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			this.scratchRect.set(0, 0, unit * 0.33333334f, unit * 0.25f);
			this.scratchRect.offsetTo(w - (unit + unit + unit * 0.25f - 8) - this.scratchRect.width(), h - unit - unit * 0.25f + 12);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			canvas.drawOval(this.scratchRect, this.fillPaint);
			canvas.drawOval(this.scratchRect, this.borderPaint);
			canvas.translate(2 * unit, 2 * unit);
			this.layout.draw(canvas);
			canvas.restore();
			break;
		}
	}

	/**
	 * Accepts fields in any order. Geometry is rebuilt once after the object ends, so the text,
	 * text size and font are all in place first.
	 */
	@Override
	public void readFrom(JsonReader reader, File inputDirectory, String internalDirectory)	throws IOException {
		int typeValue = BalloonType.NORMAL_ROUND.getValue();
		String fontName = null;
		int fontStyle = Typeface.NORMAL;
		boolean hasTailPos = false;
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			// The nested base object belongs to the superclass reader.
			if (name.equals("base"))
				super.readFrom(reader, inputDirectory, internalDirectory);
			else if (name.equals("balloonType"))
				typeValue = reader.nextInt();
			else if (name.equals("text"))
				this.text = reader.nextString();
			else if (name.equals("backcolor"))
				this.setFillColor(reader.nextInt());
			else if (name.equals("bordercolor"))
				this.setBorderColor(reader.nextInt());
			else if (name.equals("textcolor"))
				this.setTextColor(reader.nextInt());
			else if (name.equals("fontfamily")) {
				fontName = reader.nextString();
			}
			else if (name.equals("fontstyle")) {
				fontStyle = reader.nextInt();
			}
			else if (name.equals("diff3x")) {
				this.tailPoint.x = (float) reader.nextDouble();
				hasTailPos = true;
			}
			else if (name.equals("diff3y")) {
				this.tailPoint.y = (float) reader.nextDouble();
				hasTailPos = true;
			}
			else if (name.equals("textsize"))
				this.textPaint.setTextSize((float) reader.nextDouble());
			else
				reader.skipValue();
		}
		reader.endObject();
		// An empty family, which writeTo stores when no font is set, leaves the current font
		// untouched.
		if (fontName != null && fontName.length() > 0) {
			this.font = FontManager.find(fontName, fontStyle);
			if (this.font != null)
				this.textPaint.setTypeface(this.font.getTypeface());
		}
		// Maps the stored code back to its type. setBalloonType rebuilds around the loaded tip,
		// and buildShape(true) resets the tip only when the file had no diff3x or diff3y.
		for (BalloonType k : BalloonType.values()) {
			if (k.getValue() == typeValue) {
				this.setBalloonType(k);
				if (!hasTailPos)
					this.buildShape(true);
				return;
			}
		}
		// Unknown code: keeps the current type but still rebuilds so the loaded text is laid out.
		this.setBalloonType(this.balloonType);
		if (!hasTailPos)
			this.buildShape(true);
	}

	/**
	 * Keys mirror readFrom. The tip is written relative to bounds, and a missing font is written
	 * as an empty family with normal style.
	 */
	@Override
	public void writeTo(JsonWriter writer, File outputDirectory, String internalDirectory) throws IOException {
		writer.beginObject();
		writer.name("base");
		super.writeTo(writer, outputDirectory, internalDirectory);
		writer.name("balloonType").value(this.balloonType.getValue());
		writer.name("text").value(this.getText());
		writer.name("backcolor").value(this.getFillColor());
		writer.name("bordercolor").value(this.getBorderColor());
		writer.name("textcolor").value(this.getTextColor());
		writer.name("textsize").value(this.getTextSize());
		writer.name("diff3x").value(this.tailPoint.x);
		writer.name("diff3y").value(this.tailPoint.y);
		if (this.font != null) {
			writer.name("fontfamily").value(this.font.getName());
			writer.name("fontstyle").value(this.font.getTypeface().getStyle());
		}
		else {
			writer.name("fontfamily").value("");
			writer.name("fontstyle").value(Typeface.NORMAL);
		}
		writer.endObject();
	}

	/**
	 * A null entry clears the typeface back to the paint default; both branches rebuild without
	 * resetting the tail.
	 */
	public void setFont(FontEntry entry) {
		this.font = entry;
		if (entry != null) {
			this.textPaint.setTypeface(entry.getTypeface());
			this.buildShape(false);
		}
		else {
			this.textPaint.setTypeface(null);
			this.buildShape(false);
		}
	}

	/**
	 * Rebuilds around the current tip even when the new type's default tip would sit elsewhere.
	 */
	public void setBalloonType(BalloonType balloonType) {
		this.balloonType = balloonType;
		this.buildShape(false);
	}

	/**
	 * Replaces text and size together with a single rebuild, keeping the dragged tail.
	 */
	public void setTextWithSize(String text, float textSize) {
		this.text = text;
		this.textPaint.setTextSize(textSize);
		this.buildShape(false);
	}

	/**
	 * Drags the tail tip, not the balloon. It snaps the tip's absolute position down to a multiple
	 * of gridSize, stores it back relative to bounds and reports in applied the movement actually
	 * made. E.g. gridSize 10, left 100, tip x 35, drag 12: newX 147, rest 7, so the tip x becomes
	 * 40 and applied x is 5. Java's % keeps the dividend's sign, so negative positions snap toward
	 * zero.
	 */
	@Override
	public boolean dragBy(PointF drag, PointF applied) {
		float newX = this.bounds.left + this.tailPoint.x + drag.x;
		float newY = this.bounds.top + this.tailPoint.y + drag.y;
		float restX = newX % gridSize;
		float restY = newY % gridSize;
		this.tailPoint.x = newX - restX - this.bounds.left;
		this.tailPoint.y = newY - restY - this.bounds.top;
		applied.set(drag.x - restX, drag.y - restY);
		this.buildShape(false);
		return true;
	}
	
	public int getFillColor() {
		return this.fillPaint.getColor();
	}

	public void setTextColor(int textColor) {
		this.textPaint.setColor(textColor);
	}

	public int getTextColor() {
		return this.textPaint.getColor();
	}

	public void setBorderColor(int borderColor) {
		this.borderPaint.setColor(borderColor);
	}

	public float getTextSize() {
		return this.textPaint.getTextSize();
	}
	
	public int getBorderColor() {
		return this.borderPaint.getColor();
	}

	public BalloonType getBalloonType() {
		return this.balloonType;
	}

	/**
	 * Union of the body bounds and the tail tip, which can lie outside them.
	 */
	@Override
	public RectF getBounds() {
		PointF handle = this.getHandlePoint();
		boundsRect.set(this.bounds);
		boundsRect.left = Math.min(boundsRect.left, handle.x);
		boundsRect.top = Math.min(boundsRect.top, handle.y);
		boundsRect.right = Math.max(boundsRect.right, handle.x);
		boundsRect.bottom = Math.max(boundsRect.bottom, handle.y);
		return boundsRect;
	}

	@Override
	public PointF getHandlePoint() {
		this.handlePoint.set(this.bounds.left + this.tailPoint.x, this.bounds.top + this.tailPoint.y);
		return this.handlePoint;
	}

	/**
	 * False for the think, square and round-square types, as set by buildShape.
	 */
	@Override
	public boolean hasTailLine() {
		return this.hasTail;
	}

	public String getText() {
		return this.text;
	}
}
