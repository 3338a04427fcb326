/*
 * Draws a ComicPage scaled by a zoom factor, with the selection overlay drawn on top in the same
 * page coordinates. Other code converts between view and page space with scalePoint, unscalePoint
 * and unscale. setPage sizes the view to the page size times the scale and clears the selection,
 * and zoom calls it again after changing the factor.
 */
package com.selnerix.comiceditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PageView extends View {
	private ComicPage page;
	private float scale=1f;
	private SelectionOverlay selector;
	
	public float unscale(float x){
		return x/scale;
	}
	public PageView(Context context) {
		super(context);
		selector=new SelectionOverlay(context, this);
	}
	/**
	 * Changes the given PointF in place and returns that same object.
	 */
	public PointF scalePoint(PointF p){
		p.x*=scale;
		p.y*=scale;
		return p;
	}
	public void setSelection(Balloon b) {
		if(b!=null)
			selector.setSelection(b);
		else
			selector.clearSelection();
	}

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selector=new SelectionOverlay(context, this);
	}
	public PointF unscalePoint(PointF p){
		p.x/=scale;
		p.y/=scale;
		return p;
	}
	
	/**
	 * Multiplies the current scale rather than setting it, so 1.0 zoomed by 1.5 twice gives 2.25.
	 * The floor is 0.1.
	 */
	public void zoom(float factor){
		scale*=factor;
		if(scale<0.1f) scale=0.1f;
		setPage(page);
	}
	public ComicPage getPage() {
		return page;
	}
	public float getScale() {
		return scale;
	}

	public SelectionOverlay getSelector() {
		return selector;
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		// Callers pass page coordinates, which are scaled to view pixels and grown by one pixel on
		// each side to cover rounding; for example, left 10 at scale 1.5 becomes 14.
		super.invalidate((int)(l*scale)-1, (int)(t*scale)-1, (int)(r*scale)+1, (int)(b*scale)+1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.scale(scale, scale);
		if(page!=null)
			page.draw(canvas, false);
		else
			canvas.drawRGB(255, 255, 255);
		selector.draw(canvas);
		if(isInEditMode()){
		super.onDraw(canvas);}
	}
	public void setPage(ComicPage page) {
		this.page = page;
		selector.clearSelection();
		if(page!=null){
		  int w= (int)(page.getWidth() * scale);
		  int h= (int)(page.getHeight() * scale);
		  // A page with zero or negative size keeps the current layout params.
		  if(w >0 && h > 0) setLayoutParams(new LinearLayout.LayoutParams(w, h));
		}else{
		  // Without a page, the view gets a fixed size of 1084x1232 pixels, whatever the scale.
		  setLayoutParams(new LinearLayout.LayoutParams(1084, 1232));
		}
	}
}
