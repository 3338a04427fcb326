/*
 * Holds a comic as an ordered list of pages plus a title, and reads and writes it as a JSON file
 * named title plus EXTENSION inside a storage directory, with a folder of the same name beside it
 * for page assets. Pages read and write their own JSON and assets through ComicPage.read and
 * write, which receive that directory and name. reset leaves one blank page and a timestamp title,
 * and the constructor and open both call it first. saveJpeg renders the current page to a JPEG,
 * and most of its failures leave a reason in the static lastError.
 */
package com.selnerix.comiceditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class Comic
{
  /**
   * Not empty after construction, open or reset, so getCurrentPage has a page at index 0 to
   * return.
   */
  private ArrayList<ComicPage> pages;
  private Paint defaults = new Paint();
  /**
   * Index of the page that getCurrentPage, addVignette and saveJpeg act on; in this class only the
   * constructor sets it, to 0.
   */
  private int currentIndex;
  private String title;
  /**
   * Shared by all instances; callers read it after saveJpeg returns false to show the reason.
   */
  public static String lastError = "";

  public Comic() 
  {
    this.pages = new ArrayList<ComicPage>();
    this.currentIndex = 0;
    this.reset();
  }
  
  /**
   * Multiplies both sides by scale and truncates, so a 1084x1232 page at 1.2 gives 1300x1478, and
   * returns null on any allocation error so the caller can retry smaller.
   */
  private Bitmap createBitmap(int width, int height, float scale)
	{
		int w = (int)(width * scale);
		int h = (int)(height * scale);
		Bitmap bitmap = null;
		try
		{
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		catch (OutOfMemoryError e)
		{
			bitmap = null;
		}
		catch (Throwable e)
		{
			bitmap = null;
		}

		return bitmap;
	}        

  /**
   * Removes the comic file, then the files directly inside the asset folder, then the folder
   * itself, because File.delete removes only an empty folder. Returns true even when nothing
   * existed, and false only when an exception is thrown.
   */
  public static boolean delete(File dir,String title) 
  {
    try 
    {
      File file = getComicFile(dir,title);
      if (file.exists()) 
      {
        file.delete();
      }
      File folder = getComicDir(dir,title);
      if (folder.exists()) 
      {
          File files[] = folder.listFiles();
          if (files != null)
          {
            int i = 0;
            int j = files.length;
            while (i < j) 
            {
              files[i].delete();
              i++;
            }
          }
          folder.delete();
        }
        return true;
    } 
    catch (Exception e) 
    {
      Log.e("Delete", String.valueOf(e.getMessage()));
    }
    return false;
  }

  private static File getComicFile(File dir,String name) 
  {
    // For example, directory /x and name abc give /x/abc.cmx.
    return new File(dir.getAbsolutePath() + File.separator + name + EXTENSION);
  }

  private static File getComicDir(File dir,String name) 
  {
    // For example, directory /x and name abc give the folder /x/abc that pages and images store
    // their files in.
    return new File(dir.getAbsolutePath() + File.separator + name + File.separator);
  }
  
  /**
   * Returns null and adds nothing when the page has no free spot for the 512x384 vignette.
   */
  public FrameItem addVignette(boolean showText,String text) 
  {
    ComicPage page = this.getCurrentPage();
    FrameItem frame = new FrameItem(512, 384, showText,text);
    PointF spot = page.findFreeSpot(frame, 20.0f);
    if (spot == null)
      return null;
    frame.setPosition(spot);     
    page.getFrames().add(frame);
    return frame;
  }

  /**
   * Default drawing settings; its colour is the ink new drawings start with.
   */
  public Paint getDefaults() 
  {
    return this.defaults;
  }

  public String getTitle() 
  {
    return this.title;
  }

  public void setTitle(String title) 
  {
    this.title = title;
  }

  public boolean saveJpeg(Context context,File file) 
  {
    try
    {
      ComicPage page = this.getCurrentPage();

      if (file == null) 
      {
        lastError = "No file";
        return false;
      }
      
      if (page != null) 
      {
        int width = page.getWidth();
        int height = page.getHeight();
        // Allocation is tried at 1.2, then 1.0, then 0.5, and each smaller scale is tried only
        // when the previous attempt returned null.
        float scale = 1.2f;
				Bitmap bitmap = this.createBitmap(width, height, scale);
        if (bitmap == null) 
        {
            scale = 1.0f;
            bitmap = this.createBitmap(width, height, scale);
        }
        if (bitmap == null) 
        {
            scale = 0.5f;
            bitmap = this.createBitmap(width, height, scale);
        }
        FileOutputStream out = null;          
        try 
        {
          Canvas canvas = new Canvas(bitmap);
          // The canvas is scaled by the same factor as the bitmap, so the page, drawn in its own
          // units, fills the whole bitmap.
          canvas.scale(scale, scale);
          page.draw(canvas, true);
          out = new FileOutputStream(file);
          bitmap.compress(Bitmap.CompressFormat.JPEG,100, out);
          out.flush(); 
          out.close();
          BitmapUtils.scanFile(context, Uri.fromFile(file).getPath(), null);
          return true;
        } 
        catch (Exception e) 
        {
          lastError = e.getMessage();
          Log.e("savePng", String.valueOf(e.getMessage()));
          return false;
        } 
        finally 
        {
          // The bitmap exists only for this export, so it is recycled whether or not the write
          // succeeded.
          if (bitmap != null)         
            bitmap.recycle();    
          if (out != null)         
            out.close();    
        }          
      }
      // Reached only when getCurrentPage returned null, and the method then returns false.
      lastError = "No page selected";
    } 
    catch (Exception e) 
    {
      lastError = e.getMessage();
      Log.e("savePng2", String.valueOf(e.getMessage()));
      return false;
    }
    return false;
  }

  public ArrayList<ComicPage> getPages() 
  {
    return this.pages;
  }

  /**
   * Resets first, so a file that does not exist leaves a fresh one-page comic titled name and
   * still returns true; a parse failure resets again and returns false.
   */
  public boolean open(File dir,String name) 
  {
    this.reset();
    
    File file = getComicFile(dir,name);
    if (file.exists()) 
    {
      FileInputStream in = null;
      try 
      {
        in = new FileInputStream(file);
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        // Drops the blank page that reset added, so the file's pages replace it instead of
        // following it.
        this.pages.clear();
        reader.beginObject();
        while (reader.hasNext())
        {
          String key = reader.nextName();
          if (key.equals("title")) 
          {
            // The stored title is read past and discarded, because the title is always set to the
            // file name below.
            reader.nextString();
          } 
          else if (key.equals("version")) 
          {
            reader.nextInt();
          } 
          else if (key.equals("pages")) 
          {
            reader.beginArray();
            while (reader.hasNext()) 
            {
              // Each entry in the page array becomes a new page that then fills itself from the
              // reader and loads its assets from dir and name.
              this.addPage().read(reader,dir,name);
            }
            reader.endArray();
          } 
          else 
          {
            reader.skipValue();
          }
        }
        reader.endObject();
        reader.close();
        in.close();            
      } 
      catch (Exception e) 
      {
        Log.e("Open", String.valueOf(e.getMessage()));
        this.reset();
        return false;
      }
      finally
      {
        if (in != null)  
        {
          try 
          {
            in.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        } 
      }              
      // A file with an empty page array still ends up with one blank page.
      if (this.pages.size() == 0)
        this.reset();
      this.title = name;
      return true;
    }
    this.title = name;
    return true;
  }
  
  public ComicPage getCurrentPage() 
  {
    return this.pages.get(this.currentIndex);
  }
  
  public boolean save(File dir,String name) throws IOException 
  {
    System.gc();
    FileOutputStream out = null;
    try 
    {
      // Any earlier file and folder of this name are removed first, so assets no longer referenced
      // are not left behind; the folder is then recreated for pages to write into.
      Comic.delete(dir,name);    
      File folder = getComicDir(dir,name);        
      folder.mkdirs();
      File file = getComicFile(dir,name);     
        
      out = new FileOutputStream(file);
      JsonWriter writer = new JsonWriter(new OutputStreamWriter(out, "UTF-8"));
      writer.setIndent("  ");      
      writer.beginObject();
      writer.name("title").value(this.title);       
      // Version 1 is written, and open reads this value and ignores it.
      writer.name("version").value(1L);
      writer.name("pages");
      writer.beginArray();
      Iterator it = this.pages.iterator();
      while (it.hasNext())
      {
        ComicPage page = (ComicPage)it.next();
        page.write(writer,dir,name);
      }
      writer.endArray();       
      writer.endObject();
      writer.close();            
      out.flush();
      out.close();
      return true;
    }
    catch (Exception e) 
    {
      Log.e("Save", String.valueOf(e.getMessage()));
      return false;
    }
    finally
    {
      if (out != null) 
      {
        out.close();
      }
    }              
  }

  public ComicPage addPage() 
  {
    // Every page is created at a fixed size of 1084 by 1232.
    ComicPage page = new ComicPage(1084, 1232);
    this.pages.add(page);
    return page;
  }
  
  /**
   * Releases each page before dropping it and then adds one blank page, so the comic is never left
   * empty. The title becomes the current local time in the form year_month_day_hour_minute_second.
   */
  public void reset() 
  {
    Calendar now = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    this.title = format.format(now.getTime());        
    Iterator it = this.pages.iterator();
    while (it.hasNext()) 
    {
      ComicPage page = (ComicPage)it.next();
      page.release();
    }
    this.pages.clear();
    this.addPage();
  }
    
  /**
   * Appended to the title to name the comic file; OpenRunnable removes it from a chosen file name
   * to recover the title.
   */
  public static String EXTENSION = ".cmx"; 
}
