/*
 * Fetches an image through URLConnection and decodes it. The stream is wrapped in
 * SkippingInputStream so that skip requests made while decoding advance fully. A malformed URL, an
 * I/O failure or an undecodable stream all yield null, so callers must handle null.
 */
package com.mivorio.dev92909.app101875;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BitmapDownloader
{

  private static final String TAG = BitmapDownloader.class.getName();

  public static Bitmap downloadBitmap(String url)
  {
    return loadBitmap(url);
  }

  private static Bitmap loadBitmap(String url)
  {
    Bitmap bmp = null;
    InputStream in = null;

    SkippingInputStream skip = null;
    try
    {
      URL aURL = new URL(url);
      URLConnection conn = aURL.openConnection();
      conn.connect();
      in = conn.getInputStream();
      // BitmapFactory may call skip, and the wrapper keeps skipping until the requested count or
      // the end of the stream.
      skip = new SkippingInputStream(in);
      bmp = BitmapFactory.decodeStream(skip);
    } catch (MalformedURLException e)
    {
    } catch (IOException e)
    {
    } finally
    {
      // Errors while closing are ignored, and a bitmap already decoded is still returned.
      try
      {
        if (in != null)
        {
          in.close();
        }
        if (skip != null)
        {
          skip.close();
        }
      } catch (IOException e)
      {
      }
    }
    return bmp;
  }
}
