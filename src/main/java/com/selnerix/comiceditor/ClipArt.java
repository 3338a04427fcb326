/*
 * Loads clip-art bitmaps from the app's assets, icons from clipart/icons and images from
 * clipart/images, and keeps each decoded bitmap in a static cache keyed by its name. initAssets
 * must run before any load or getIconNames call, because it sets the AssetManager that both
 * loaders open streams from and fills the icon name list. All state is static and shared across
 * the process, and nextClipArtName hands out sequential names from one counter.
 */
package com.selnerix.comiceditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ClipArt
{  
  private static AssetManager assets;
  private static Hashtable imageCache;
  private static Hashtable iconCache;
  private static String[] iconNames;
  /**
   * Counts the names handed out so far, starting at 0.
   */
  private static int counter = 0;
    
  static
  {
    ClipArt.imageCache = new Hashtable();
    ClipArt.iconCache = new Hashtable();
  }
  
  public static String nextClipArtName() 
  {
    // The counter is raised before the name is built, so the first call returns clipart1.cng and
    // the second returns clipart2.cng.
    ClipArt.counter++;
    return "clipart" + ClipArt.counter + ".cng";
  }
  
  public static void initAssets(Context context) 
  {
    ClipArt.assets = context.getAssets();
    try
    {
      ClipArt.iconNames = ClipArt.assets.list("clipart/icons");
    } 
    catch (IOException e) 
    {
      // When listing fails, getIconNames returns an empty array instead of null.
      ClipArt.iconNames = new String[0];
      e.printStackTrace();
    }
  }

  public static boolean isGalleryName(String name) 
  {
    // Names that begin with _gallery mark gallery images, which ImageItem.isGallery checks through
    // this method.
    return name.startsWith("_gallery");
  }

  public static Bitmap loadIcon(String name) 
  {
    Bitmap bitmap = null;
    if (ClipArt.iconCache.containsKey(name)) 
    {
      bitmap = (Bitmap) ClipArt.iconCache.get(name);
    }
    else
    {
      try  
      {
        InputStream in = ClipArt.assets.open("clipart/icons/" + name);
        bitmap = BitmapFactory.decodeStream(in);
        in.close();
        ClipArt.iconCache.put(name, bitmap);          
      } 
      catch (IOException e) 
      {
        // If the asset cannot be opened, the error is only printed and null is returned, and
        // nothing is cached, so a later call tries again.
        e.printStackTrace();              
      }
    }
    return bitmap;
  }
  
  public static String[] getIconNames() 
  {
    return ClipArt.iconNames;
  }

  public static Bitmap loadImage(String name) 
  {
    Bitmap bitmap = null;
    if (ClipArt.imageCache.containsKey(name))
    {
      bitmap = (Bitmap) ClipArt.imageCache.get(name);
      // A bitmap recycled elsewhere is decoded again instead of being returned.
      if (bitmap.isRecycled())
        bitmap = null;
      else {
        return bitmap;
      }
    }

    // Bitmap is null here both for a name not yet cached and for a recycled cached one, whose
    // cache entry is then replaced by a fresh decode.
    if (bitmap == null)
    {
      try
      {
        InputStream in = ClipArt.assets.open("clipart/images/" + name);
        bitmap = BitmapFactory.decodeStream(in);
        in.close();
        ClipArt.imageCache.put(name, bitmap);          
      } 
      catch (IOException e) 
      {
        e.printStackTrace();              
      }      
    }
    return bitmap;
  }
}
