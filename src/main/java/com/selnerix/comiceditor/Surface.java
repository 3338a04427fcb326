/*
 * Holds a grid of ARGB int pixels and persists it: JSON records the id and size, while the pixels
 * go to a gzip file named after the id in an internal folder. Reading and writing stage bytes
 * through a static pool of native-order buffers keyed by byte size, so surfaces of equal size
 * share one buffer. Ids come from a static counter that loading raises past each id it reads.
 * Other methods rotate, copy, draw and fill the grid from an image file.
 */
package com.selnerix.comiceditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Surface {
	private static Hashtable bufferPool = new Hashtable();
	private static int idCounter = 0;
	private int [] pixels;
	private int width;
	private int height;
	private int id;
	
	public Surface(int id, int width, int height) {
		this.id = id;
		resize(width, height);
	}
	public static int nextId() {
		idCounter++;
		return idCounter;
	}
	
	public Surface copy() {
		// The copy gets id 0 and its own array filled from this one.
		Surface copy = new Surface(0, width, height);
		copy.setPixels(pixels);
		return copy;
	}
	
	public void rotate(float angle) {
		try {
			Matrix matrix = new Matrix();
			// The angle is in radians, converted to degrees, and the pivot is the center; e.g.
			// PI/2 gives 90.
			matrix.setRotate((float) (angle/ Math.PI * 180f),	width / 2f, height / 2f);
			// The bitmap starts transparent, so areas the rotated image does not cover read back
			// as 0.
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.setMatrix(matrix);
			c.drawBitmap(pixels, 0, width, 0,0, width, height, true, null);
			b.getPixels(pixels, 0, width, 0,0, width, height);
			b.recycle();
		} catch(Exception e) {
			Log.e("SURFACE", String.valueOf(e.getMessage()));
		} catch(Error e) {
			Log.e("SURFACE", String.valueOf(e.getMessage()));
		}
	}
	
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		// Existing pixels are discarded; the new array is all zeros.
		this.pixels = new int[width * height];
	}
	
	public void draw(Canvas canvas, float x, float y, float width, float height) {
		canvas.drawBitmap(pixels, 0, this.width, x,y, this.width, this.height, true, null);
	}
	
	public void readFrom(JsonReader reader, File inputDirectory, String internalDirectory) throws IOException {		
		reader.beginObject();
		while(reader.hasNext()) {
			String name = reader.nextName();
			if(name.equals("id")) {
				id = (int)reader.nextLong();
				// Raising the counter keeps later nextId results above every loaded id, so new
				// files do not take a loaded file's name.
				if(idCounter < id) {
					idCounter = id;
				}
			} else if(name.equals("width")) {
				width = (int)reader.nextLong();
			} else if(name.equals("height")) {
				height = (int)reader.nextLong();
			} else if(name.equals("buffer")) {
				// The stored file name is consumed, but the data file is located by id.
				reader.nextString();
			} else {
				reader.skipValue();				
			}
		}
		reader.endObject();
		
		int length = width * height;
		// A size of zero or less loads nothing and leaves the old pixels.
		if(length > 0) {
			if(length != this.pixels.length) {
				resize(width, height);
			}
			int size = this.pixels.length * 4;
			ByteBuffer buffer = null;
			if(bufferPool.containsKey(size)) {			
				buffer = (ByteBuffer)bufferPool.get(size);
			} else {
				buffer = ByteBuffer.allocate(size);
				buffer.order(ByteOrder.nativeOrder());
				bufferPool.put(size, buffer);
			}
			// The pooled buffer may still hold another surface's bytes; starting at 0 and filling
			// it completely overwrites them.
			buffer.position(0);
			
			IntBuffer intBuffer = buffer.asIntBuffer();
			File inputFile = new File(inputDirectory.getAbsolutePath() + File.separator + internalDirectory);
			inputFile = new File(inputFile, id + ".vig");
			// If the data file is missing, the pixels stay as resized (zeros) or as they were.
			if(inputFile.exists()) {
				GZIPInputStream dis = null;
				FileInputStream is = new FileInputStream(inputFile);
		        
				try {
					dis = new GZIPInputStream(is);
			        ReadableByteChannel channel = Channels.newChannel(dis);
			        int limit = buffer.limit();
			        int read = channel.read(buffer);
			        // A channel read may return fewer bytes than asked, so reading repeats until
			        // the buffer is full; a file that ends first is an error.
			        while(read < limit) {
			        	int more = channel.read(buffer);
			        	if(more < 0)
			        		throw new EOFException(inputFile + " is shorter than the picture");
			        	read += more;
			        }
			        channel.close();
				} finally {
					if(dis != null)
						dis.close();
					else
						is.close();
				}
		        
	        	intBuffer.position(0);
	        	// The ints are decoded in native byte order, matching how writeTo encoded them.
	        	intBuffer.get(this.pixels, 0, this.pixels.length);
			}			
		}
	}
	
	public void writeTo(JsonWriter writer, File outputDirectory, String internalDirectory) throws IOException {
		writer.beginObject();
		writer.name("id").value(id);
		writer.name("width").value(width);
		writer.name("height").value(height);
		//Save data
		int size = this.pixels.length * 4;
		ByteBuffer buffer = null;
		if(bufferPool.containsKey(size)) {			
			buffer = (ByteBuffer)bufferPool.get(size);
		} else {
			buffer = ByteBuffer.allocate(size);
			buffer.order(ByteOrder.nativeOrder());
			bufferPool.put(size, buffer);
		}
		buffer.position(0);
		IntBuffer intBuffer = buffer.asIntBuffer();
		// The int view writes through to the pooled bytes without moving the byte buffer's
		// position, which is reset before the channel write.
		intBuffer.put(pixels);
		
		File folder = new File(outputDirectory.getAbsolutePath() + File.separator + internalDirectory);
		folder.mkdirs();
		File dataFile = new File(folder, id + ".vig");
		if(dataFile.exists()) {
			dataFile.delete();
		}
		writer.name("buffer").value(dataFile.getName());
		FileOutputStream os = new FileOutputStream(dataFile);
		GZIPOutputStream dos = new GZIPOutputStream(os);
		
		try {
			WritableByteChannel channel = Channels.newChannel(dos);
			buffer.position(0);
			int limit = buffer.limit();
			int written = channel.write(buffer);
			// Loops because one channel write may take fewer bytes than remain.
			while(written < limit) {
				written += channel.write(buffer);
			}
			dos.flush();
			channel.close();
		} finally {
			dos.close();
		}
		writer.endObject();
	}
	
	public void setPixels(int[] pixels) {
		int length = this.pixels.length;
		if(length != pixels.length) {
			throw new UnsupportedOperationException();
		}
		System.arraycopy(pixels, 0, this.pixels, 0, length);
	}

	public boolean loadImage(String imagePath) {
		Bitmap b = null;
		Bitmap temp = null;
		try {
			File imageFile = new File(imagePath);
			if(imageFile.exists()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				temp = BitmapFactory.decodeFile(imagePath, opts);
				if(temp != null)
					temp.recycle();
	
	
				opts.inJustDecodeBounds = false;
				int scale = 1;
				int counter = 0;
	
				// Doubles the scale until both divided dimensions drop below the target, then
				// samples at half that scale; e.g. a 2000x1500 image for 640x480 stops at scale 4
				// (500x375) and decodes at sample size 2.
				while(opts.outWidth / scale >= this.width || opts.outHeight / scale >= this.height)  {
					counter++;
					scale = (int)Math.pow(2.0, counter);
				}
	
				if(counter > 0) {
					opts.inSampleSize = (int)Math.pow(2, counter - 1);
				}
	
				temp = BitmapFactory.decodeFile(imagePath, opts);
				b = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				// The decode is centered, so an image larger than the grid spills past the edges
				// and is cropped; e.g. 1000 wide on 640 gives offset -180.
				float xOffset = (this.width - temp.getWidth()) / 2f;
				float yOffset = (this.height - temp.getHeight()) / 2f;
				
				c.drawBitmap(temp, xOffset, yOffset, null);
				Paint textPaint = new Paint();
				textPaint.setDither(true);
				textPaint.setAntiAlias(true);
				textPaint.setTextSize(this.height / 10f);
				// The label's text size is a tenth of the height, placed near the image's top-left
				// corner.
				c.drawText("Comic Editor Lite", xOffset + 2f, yOffset + this.height / 10f + 2f, textPaint);
				b.getPixels(pixels, 0, this.width, 0, 0, this.width, this.height);
				return true;
			} else {
				return false;
			}			
		} catch(OutOfMemoryError e) {
			return false;
		} catch(Exception e) {
			return false;
		} finally {
			// Both bitmaps are released on every path, since the grid already holds the copied
			// pixels.
			if(temp != null) {
				temp.recycle();
			}
			if(b != null) {
				b.recycle();
			}
		}
	}
	
	public int getPixel(int x, int y) {
		// Row-major: e.g. x 3, y 2 on width 640 reads index 1283.
		return pixels[width * y + x];
	}
	
	public int[] getPixels() {
		// Returns the live array, so writes by callers change this surface.
		return pixels;
	}
	
	@Override
	public Object clone() {
		return copy();
	}	

	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
}
