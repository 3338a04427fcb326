/*
 * Wraps the native ImageProcess library, which is loaded when the class initialises, and adds a
 * Java flood fill that tints a region of a pixel array. floodFill walks an explicit stack of
 * points instead of recursing. Its visited mask also holds the barrier lines of a rectangle, and
 * it writes into a separate output array, so src is only read.
 */
package com.selnerix.comiceditor;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Stack;

public  class ImageProcess {

	public static native void getBArray(byte[] buffer);
	public native void release();
	public static native int isSupported(int apiLevel);
	public native int getProType();
	public native void imageFilter(int format, byte[] byteArray, int[] out, int width, int height, int filter, int threshold, int options);
	
	/**
	 * Returns a new 20-byte array filled by the native getBArray.
	 */
	public static byte[] createBuffer(){
    	byte[] bf = new byte[20];
    	getBArray(bf);
    	return bf;
	}
	
	/**
	 * Fills from pixel (i, j) in src and writes results to out. Both are row-major width*height
	 * arrays. A start outside the image does nothing.
	 */
	public void floodFill(int i, int j, int newColor, Rect r, int[] src, int[] out, int width, int height, int tolerance){
		if(i<0 || j<0 || i>=width || j>=height) return;
		int theColor = src[j*width+i];
		// Marks pixels already visited or lying on a barrier, so each pixel is processed at most
		// once. Pixels never reached keep whatever out already held.
		boolean[] mask= new boolean[width*height];
    	Stack pile = new Stack();
    	pile.ensureCapacity(width*height);
    	pile.add(new Point(i, j));
    	// the rectangle's edges act as barriers for the fill
    	if(r.top>=0 && r.top<height)
    		for(int u=0; u<width;u++)mask[r.top*width+u] = true;
    	// An edge outside the image adds no barrier. Edge pixels are never written to out, and a
    	// start pixel on an edge fills nothing.
    	if(r.bottom>=0 && r.bottom<height)
        	for(int u=0; u<width;u++)mask[r.bottom*width+u] = true;
    	if(r.left>=0 && r.left<width)
        	for(int u=0; u<height;u++)mask[r.left+width*u] = true;
    	if(r.right>=0 && r.right<width)
        	for(int u=0; u<height;u++)mask[r.right+width*u] = true;
    	
    	int cr= Color.red(theColor);
	  	int cg= Color.green(theColor);
	    int cb= Color.blue(theColor);
	    int ca= Color.alpha(theColor);
	    int nr= Color.red(newColor);
	  	int ng= Color.green(newColor);
	    int nb= Color.blue(newColor);
	    int dim=1;
	  	
	    // dim mirrors the stack size: it goes up on each push and down on each pop, so the loop
	    // ends when the stack is empty.
	    while(dim>0){
	    	Point p=(Point)pile.pop();
	    	int pos= p.x+p.y*width;
	    	dim--;
	    	// A pixel can be pushed twice before it is visited, so the mask is checked again when
	    	// it is popped.
	    	if(mask[pos])continue;
	  		
	  		mask[pos]=true;
	    	
	    	int pixel=src[pos];
    		int ta= pixel>>>24 & 0xFF;
   			int gg= pixel>>8 & 0xFF;
    		int bb= pixel & 0xFF;
   			int rr= pixel>>16 & 0xFF;
   			// Every visited pixel first gets a 60% blend toward newColor and keeps its own alpha,
   			// so red 100 blended toward 200 gives 160. Pixels outside the tolerance keep this tint
   			// but stop the spread.
   			int br= (int)(rr+(nr-rr)*0.6f);
   			int bg= (int)(gg+(ng-gg)*0.6f);
   			int bb2= (int)(bb+(nb-bb)*0.6f);
    		if(br<0)br=0;
   			else if(br>255)br=255;
   			if(bg<0)bg=0;
   			else if(bg>255)bg=255;
   			if(bb2<0)bb2=0;
   			else if(bb2>255)bb2=255;
   			out[pos]=Color.argb(ta, br, bg, bb2);
    		int dd=rr-cr;
    		// A channel passes when its difference lies strictly inside plus or minus tolerance.
    		// Tolerance 10 allows -9 to 9, and tolerance 0 or less passes nothing, which leaves
    		// only the start pixel tinted.
    		if((dd<tolerance && dd>=0) || (dd>-tolerance && dd<0)){
    			dd=gg-cg;
    			if((dd<tolerance && dd>=0) || (dd>-tolerance && dd<0)){
    				dd=bb-cb;
    				if((dd<tolerance && dd>=0) || (dd>-tolerance && dd<0)){
    					dd=ta-ca;
    					if((dd<tolerance && dd>=0) || (dd>-tolerance && dd<0)){

    					// A matching pixel is replaced outright by newColor, alpha included, and
    					// its four unvisited neighbours are pushed.
    					out[pos]=newColor;
    		    		int u=p.x-1;
    		    		int l=p.y;
    		    		if(u>=0 && !mask[pos-1]){
    	          		  pile.add(new Point(u, l));
    	          		  dim++;}
    		    		u=p.x;
    		    		l=p.y-1;
    		    		if(l>=0 && !mask[pos-width]){
    	          		  pile.add(new Point(u, l));
    	          		  dim++;}
    		    		u=p.x+1;
    		    		l=p.y;
    		    		if(u<width  && !mask[pos+1]){
    	          		  pile.add(new Point(u, l));
    	          		  dim++;}
    		    		u=p.x;
    		    		l=p.y+1;
    		    		if(l<height && !mask[pos+width]){
    	          		  pile.add(new Point(u, l));
    	          		  dim++;}
    					}
    				}
    			}
    		}
    	}
		
	}
	static {
        System.loadLibrary("ImageProcess");
    }
	
}
