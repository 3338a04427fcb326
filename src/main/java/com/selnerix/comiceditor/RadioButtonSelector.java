/*
 * Radio button that replaces the standard drawing with its background drawable plus a 3-pixel
 * border. When disabled it adds a red diagonal, then draws a rectangle in the selected or normal
 * colour according to the checked state. onDraw never calls super.onDraw, so the text and check
 * mark are not drawn here, and nothing at all is drawn without a background.
 */
package com.selnerix.comiceditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.selnerix.comiceditorlite.R;

public class RadioButtonSelector extends RadioButton{
	private static Paint selectedPaint;
	private static Paint normalPaint;
	private static Paint disabledPaint;
	private Rect bounds= new Rect();
	/**
	 * Captured once while the object is built, so a background set later is not used by onDraw.
	 */
	Drawable background=this.getBackground();
	
	public RadioButtonSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		// the paints are shared by all instances and created only once
		if(selectedPaint==null){
			// The colours come from the resources of whichever context builds the first instance.
			int color=context.getResources().getColor(R.color.borderselimagegallery);
			selectedPaint=new Paint();
			selectedPaint.setColor(color);
			selectedPaint.setStrokeWidth(3);
			selectedPaint.setStyle(Paint.Style.STROKE);
			selectedPaint.setAntiAlias(true);
			selectedPaint.setDither(true);
			color=context.getResources().getColor(R.color.borderimagegallery);
			normalPaint=new Paint();
			normalPaint.setColor(color);
			normalPaint.setStrokeWidth(3);
			normalPaint.setStyle(Paint.Style.STROKE);
			normalPaint.setAntiAlias(true);
			normalPaint.setDither(true);
			color=Color.RED;
			disabledPaint=new Paint();
			disabledPaint.setColor(color);
			disabledPaint.setStrokeWidth(3);
			disabledPaint.setStyle(Paint.Style.STROKE);
			disabledPaint.setAntiAlias(true);
			disabledPaint.setDither(true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(background != null){
			// The border follows the background's bounds minus padding, so bounds 0,0,100,60 with
			// padding 5 give 5,5,95,55.
			bounds.set(background.getBounds());
			bounds.left+=getPaddingLeft();
			bounds.top+=getPaddingTop();
			bounds.right-=getPaddingRight();
			bounds.bottom-=getPaddingBottom();
			
			bounds.inset(2, 2);
			background.draw(canvas);
			bounds.inset(-2, -2);
			if(!isEnabled())
				canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.top,disabledPaint);
			if(isChecked()){
				canvas.drawRect(bounds, selectedPaint);
			}
			else canvas.drawRect(bounds, normalPaint);
		}
	}
}
