/*
 * Maps dotted file extensions to MIME types and extracts file names from slash-separated paths.
 */
package com.yy.mobile.util;

import java.util.HashMap;
import java.util.Map;

public class MimeUtil
{
  private static Map<String, String> mimeTypes = new HashMap();

  static
  {
    mimeTypes.put(".zip", "application/zip");
    mimeTypes.put(".bmp", "image/bmp");
    mimeTypes.put(".gif", "image/gif");
    mimeTypes.put(".jpe", "image/jpeg");
    mimeTypes.put(".jpeg", "image/jpeg");
    mimeTypes.put(".jpg", "image/jpeg");
    mimeTypes.put(".png", "image/png");
    mimeTypes.put(".speex", "audio/speex");
    mimeTypes.put(".spx", "audio/speex");
    mimeTypes.put(".aud", "audio/speex");
  }

  public static String getFileName(String paramString)
  {
    String str = null;
    if (paramString != null)
    {
      // lastIndexOf gives -1 when there is no slash, so i is 0 and null is returned; a/b.png gives
      // b.png, and dir/ gives an empty string.
      int i = 1 + paramString.lastIndexOf("/");
      if (i > 0)
        str = paramString.substring(i);
    }
    return str;
  }
}
