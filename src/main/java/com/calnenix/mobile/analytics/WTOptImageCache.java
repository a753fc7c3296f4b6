/*
 * A disk cache of downloaded images in the app cache directory, keyed by a hex MD5 of the URL
 * text. Each URL has a current file and a "temp" variant, whose path has "temp" appended.
 * downloadImageWithURL reports a hit at once when the file exists. Otherwise it has the manager
 * fetch the bitmap, writes it as PNG, records the path in the store, then runs the caller's
 * callback. cacheHitForURL also checks the file decodes, while imageForURL reads only the current
 * variant.
 */
package com.calnenix.mobile.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class WTOptImageCache
{

  /**
   * Told true when the file was already present or a bitmap came back, and false when the download
   * gave no bitmap.
   */
  protected abstract class IDownloadCompletionCallback
  {
    protected Object userParams;

    protected IDownloadCompletionCallback(Object userParams)
    {
      this.userParams = userParams;
    }

    public abstract void completeBlock(boolean hit);
  }

  /**
   * Carries the path without the temp suffix, and the caller's callback, into the download task.
   */
  private final static class ImageParams
  {
    IDownloadCompletionCallback completionBlock;
    String   fullPath;
  }

  protected interface ICompletionCallback
  {
    void completeBlock(Bitmap image);
  }


  /**
   * Returns null for a null URL or a missing algorithm. Each byte becomes hex without zero
   * padding, so 0x0a adds "a" and the result is 16 to 32 characters.
   */
  protected static String hashForURL(URL url)
  {
    if(url == null) return null;

    String returnHash = null;
    byte[] urlByte = url.toString().getBytes();
    MessageDigest messageDigest;

    try
    {
      messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(urlByte);
      byte[] digest = messageDigest.digest(); // limited to 16bytes length

      if(digest.length == 0)
        return null;

      StringBuilder stringBuilder = new StringBuilder();

      for (byte digestByte : digest)
      {
        stringBuilder.append(Integer.toHexString(digestByte & 0xff));
      }

      returnHash = stringBuilder.toString();
    }
    catch (NoSuchAlgorithmException e){ WTCoreLog.e("hashForURL exception:" + e.getMessage());}
    catch (NullPointerException e)    { WTCoreLog.e("hashForURL exception:" + e.getMessage());}

    return returnHash;
  }


  protected static String imageCacheDirectory()
  {
    return WTOptimizeManager.getContext().getCacheDir().getAbsolutePath();
  }

  protected static String pathForURL(URL url)
  {
    return imageCacheDirectory() + "/" + hashForURL(url);
  }

  /**
   * Any type other than "temp" checks the current file. A hit needs a regular file that
   * BitmapFactory can fully decode.
   */
  static boolean cacheHitForURL(URL url, String type)
  {
    boolean hit = false;
    String pathStr = pathForURL(url);

    if (type.equals("temp"))
      pathStr += "temp";

    File f = new File(pathStr);
    if (f.isDirectory() || !f.exists())
      return false;

    BitmapFactory.Options bo = new BitmapFactory.Options();
    Bitmap imageFile = BitmapFactory.decodeFile(f.getAbsolutePath(), bo);

    if (imageFile != null)
      hit = true;

    return hit;
  }

  protected static boolean cacheHitForURL(URL url)
  {
    return cacheHitForURL(url, "current");
  }

  static boolean tempCacheHitForURL(URL url)
  {
    return cacheHitForURL(url, "temp");
  }

  /**
   * Looks only at the current file; null when it is absent or does not decode.
   */
  protected static Bitmap imageForURL(URL url)
  {
    String imagePath = pathForURL(url);

    File imageFile = new File(imagePath);

   if(!imageFile.exists()) return null;

    BitmapFactory.Options bo = new BitmapFactory.Options();

    Bitmap decodeBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bo);

    return decodeBitmap;
  }

  protected static Bitmap imageWithURL(URL url)
  {
    return WTOptImageCache.imageForURL(url);
  }

  /**
   * With no type given, downloads into the temp variant.
   */
  protected static void downloadImageWithURL(URL url, IDownloadCompletionCallback completionBlock)
  {
    WTOptImageCache.downloadImageWithURL(url, "temp", completionBlock);
  }


  /**
   * fullPath keeps no suffix; the callback adds "temp" again for that type, so the write lands on
   * the same path cacheHitForURL checks.
   */
  static void downloadImageWithURL(final URL url, final String type, IDownloadCompletionCallback completionBlock)
  {

    boolean download = true;
    String cacheDir  = WTOptImageCache.imageCacheDirectory();

    File cacheDirFile = new File(cacheDir);
    String fullPath = WTOptImageCache.pathForURL(url);

    String pathStr = fullPath;
    if ("temp".equals(type)) {
      pathStr += "temp";
    }

    File cacheFile = new File(pathStr);

    // A missing directory is created and always leads to a download; an existing file in an
    // existing directory gives callback(true) with no download.
    if (cacheDirFile.exists())
    {
      if (cacheFile.exists())
      {
        if (completionBlock != null)
        {
          completionBlock.completeBlock(true);
        }
        download = false;
      }
    }
    else
    {
      cacheDirFile.mkdir();
    }

    if(download)
    {
      ImageParams imageParams = new ImageParams();
      imageParams.fullPath = fullPath;
      imageParams.completionBlock = completionBlock;

      WTOptimizeManager.sharedManager().downloadImageURL(url, new WTOptTaskDownloadImage().new ICompletionCallback(imageParams)
      {
        @Override
        protected void completeBlock(Bitmap imageData)
        {
          IDownloadCompletionCallback onCompletionListener = null;
          if (this.userParams != null && ((ImageParams) this.userParams).completionBlock != null)
          {
            onCompletionListener = ((ImageParams) this.userParams).completionBlock;
          }

          if (imageData == null)
          {
            // error case
            if (onCompletionListener != null)
            {
              // No bitmap came back, so the caller hears false and nothing is written.
              onCompletionListener.completeBlock(false);
            }
          }
          // cache image to disk
          else
          {
            String path = ((ImageParams) this.userParams).fullPath;
            FileOutputStream out = null;
            try
            {
              // append to path
              if ("temp".equals(type)) { path += "temp"; }

              out = new FileOutputStream(path);
              // PNG is lossless, so the quality value of 100 has no effect.
              imageData.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            catch (Exception e) { WTCoreLog.e("downloadImageWithURL exception:" + e.getMessage()); }
            finally
            {
              try
              {
                // Inside finally, so the path is recorded in the store even when opening or
                // writing the file threw.
                WTOptimizeManager.sharedManager().getStore().addImageCache(type, url.toString(), path);
                if (out != null) { out.close(); }
              }
              catch (IOException ignored) { }
            }

            // imageData is non-null in this branch, so the caller is told true even after a failed
            // write.
            if (onCompletionListener != null) { onCompletionListener.completeBlock(imageData != null); }
          }
        }
      });

    }
  }

}
