/*
 * Writes the balloon state under the key base, followed by name and imfilename, and saves the
 * bitmap as a PNG in the comic's asset folder under imfilename. readFrom reverses this and reloads
 * the bitmap from that file, and falls back to clip art looked up by name. Both directions resolve
 * the file through resolveInFolder, which rejects any name that leads outside the folder. Drawing
 * rotates the canvas about the item's centre and shrinks or grows the bitmap about the centre of
 * its frame.
 */
package com.selnerix.comiceditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An image placed on a page as an element of type 2. It is drawn, rotated and scaled
 * through the balloon state, and its bitmap is stored as a PNG beside the comic file.
 */
public class ImageItem extends Balloon 
{
  /**
   * One antialiased, dithered paint shared by every image item for drawing.
   */
  private static Paint paint;
  static
  {
    ImageItem.paint = new Paint();
    ImageItem.paint.setAntiAlias(true);
    ImageItem.paint.setDither(true);
  }
  private String imageFileName = "";
  private Bitmap bitmap;  
  private String name;
  private RectF bounds = new RectF();
  
  public ImageItem(Bitmap bitmap,String name,String imageFileName)
  {
    // Starts at 100 by 100 and takes the bitmap's size when one is given; with a null bitmap it
    // stays 100 by 100 until a clip-art bitmap is loaded in readFrom.
    super(100,100);
    this.imageFileName = imageFileName;
    this.type = 2;
    this.bitmap = bitmap;
    this.name = name; 
    if (bitmap != null)
    {
      setSize(bitmap.getWidth(), bitmap.getHeight());
    }
  }

  @Override
  public void draw(Canvas canvas,boolean isSelected) 
  {
    canvas.save();
    RectF rect = getFrame();
    PointF center = getCenter();
    // rotation is kept in radians
    canvas.rotate(rotation*57.29578f, center.x, center.y);
    
    // Half of the width and height lost to scaling is added to the top-left corner, so the scaled
    // bitmap stays centred in the frame; for example, a 200-wide frame at scale 0.5 shifts right
    // by 50.
    float spareWidth = rect.width() - rect.width()*scale;
    float spareHeight = rect.height() - rect.height()*scale;
    canvas.translate(rect.left+spareWidth*0.5f, rect.top+spareHeight*0.5f);
    canvas.scale(scale, scale);
    
    canvas.drawBitmap(bitmap, 0, 0, ImageItem.paint);
    // Restoring undoes the rotation, translation and scale, so items drawn afterwards are not
    // affected.
    canvas.restore(); 
  }

  @Override
  public void readFrom(JsonReader reader,File inputDirectory,String internalDirectory) throws IOException 
  {
    // Keys may arrive in any order and unknown keys are skipped, so the bitmap is loaded only
    // after the whole object has been read.
    reader.beginObject();
    String name;
    while (reader.hasNext()) 
    {
      name = reader.nextName();
      if (name.equals("base")) 
      {
        super.readFrom(reader, inputDirectory, internalDirectory);
      }
      else if (name.equals("name")) 
      {
        this.name = reader.nextString();
      } 
      else if (name.equals("imfilename")) 
      {
        this.imageFileName = reader.nextString();        
      }
      else 
      {
        reader.skipValue();
      }
    }
    reader.endObject();
    try
    {
      if (this.imageFileName.length() > 0)
      {
        File folder = new File(inputDirectory,internalDirectory);
        folder.mkdir();
        File file = resolveInFolder(folder, this.imageFileName);
        // A null file means the stored name resolved outside the folder, and nothing is loaded
        // from it.
        if (file != null && file.exists())
        {
          bitmap = BitmapFactory.decodeFile(file.getPath()); 
        }
      }
    } catch (Exception e)
    {
      // Any exception while locating or decoding the file falls back to the clip-art image named
      // question.
      bitmap = ClipArt.loadImage("question");      
    }
    // Bitmap is still null when there was no file name, no file, a name outside the folder, or a
    // failed decode. Clip art named by name is then tried, and only this path resizes the item to
    // the bitmap.
    if (bitmap == null)
    {
      bitmap = ClipArt.loadImage(this.name);   
      if (bitmap != null)
      {
        setSize(bitmap.getWidth(), bitmap.getHeight());    
      } 
    }
  }
  
  @Override
  public void writeTo(JsonWriter writer,File outputDirectory,String internalDirectory) throws IOException 
  {
    // "base" is written first so readFrom restores the balloon state before the name and file
    // fields.
    writer.beginObject();
    writer.name("base");
    super.writeTo(writer,outputDirectory,internalDirectory);
    writer.name("name").value(this.name);    
    writer.name("imfilename").value(this.imageFileName);
    // With no bitmap, only the JSON fields are written.
    if (this.bitmap != null)
    {
      try
      {
        File folder = new File(outputDirectory,internalDirectory);
        folder.mkdir();
        File file = resolveInFolder(folder, this.imageFileName);
        // A null file means imageFileName leads outside the folder, and the PNG is skipped.
        if (file != null)
        {
          if (file.exists()) 
          {
            file.delete();
          }
          FileOutputStream out = new FileOutputStream(file);
          try
          {
            this.bitmap.compress(Bitmap.CompressFormat.PNG,90, out);
            out.flush(); 
          }
          finally
          {
            // Closing in finally releases the stream even when compress throws.
            out.close();
          }
        }
      }
      catch (Exception e)
      {
        // A failed image write is only printed. The comic entry is still finished by writer.endObject()
        // below.
        e.printStackTrace();        
      }
      System.gc();
    }  
    writer.endObject();
  }

  public boolean hasFileName() 
  {
    return imageFileName != null && imageFileName.length() > 0;
  }

  public boolean isGallery() 
  {
    return ClipArt.isGalleryName(name);
  }

  /**
   * Canonical paths resolve .. and symbolic links, so a name such as ../x gives null. The trailing
   * separator keeps a sibling folder whose name starts with this folder's name from passing the
   * prefix check.
   */
  private static File resolveInFolder(File folder, String fileName) throws IOException
  {
    File file = new File(folder.getPath(), fileName);
    String base = folder.getCanonicalPath() + File.separator;
    if (!file.getCanonicalPath().startsWith(base))
    {
      return null;
    }
    return file;
  }

  /**
   * After this a bitmap read from the item's own file is unusable. Clip art has no file name, so
   * its bitmap, shared through ClipArt's cache, is left for the items that still use it.
   */
  @Override
  public void recycle() 
  {
    if (hasFileName()) 
    {
      if (this.bitmap != null) 
      {
        this.bitmap.recycle();
      }
    } 
  }

  public boolean hasBitmap() 
  {
    return bitmap != null;
  }

  @Override
  public RectF getBounds() 
  {
    // Copies the base bounds into a reused field and grows them on every side by half the longer
    // side, so 200 by 100 becomes 400 by 300. Each call overwrites the same RectF it returns.
    RectF bounds = super.getBounds();
    this.bounds.left = bounds.left;
    this.bounds.top = bounds.top;
    this.bounds.bottom = bounds.bottom;
    this.bounds.right = bounds.right;
    float inset = 0.0f;
    if (this.bounds.width() > this.bounds.height())
    {
      inset = this.bounds.width() * 0.5f;
    }
    else
    {
      inset = this.bounds.height() * 0.5f;
    }
    this.bounds.inset(-inset, -inset);
    return this.bounds;
  }
  
  @Override
  public boolean isRotatable()
  {
    return true;
  }
  
  @Override
  public boolean isScalable()
  {
    return true;
  }
  
  @Override
  public boolean isTextEditable()
  {
    return false;
  }
}
