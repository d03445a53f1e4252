/*
 * Writes and copies files and checks whether a path exists, and keeps a list of audio extensions,
 * on top of the MIME helpers it extends.
 */
package com.yy.mobile.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class FileUtil extends MimeUtil
{
  static final String[] AUDIO_EXTENSIONS = { ".aac", ".wav", ".m4a", ".rec", ".mp4", ".rec2" };
  private static final Pattern NON_ALNUM_PATTERN = Pattern.compile("[^A-Za-z0-9]");

  /**
   * Writes data to file, after what it holds when append is set; createParents makes missing
   * directories first.
   */
  public static void writeBytes(File file, byte[] data, boolean append, boolean createParents)
    throws IOException
  {
    if (createParents && file.getParentFile() != null)
      file.getParentFile().mkdirs();
    FileOutputStream out = new FileOutputStream(file, append);
    try
    {
      out.write(data);
    }
    finally
    {
      // Closing in finally releases the file handle even when write throws.
      out.close();
    }
  }

  /**
   * Replaces paramFile2 with a byte-for-byte copy of paramFile1, reading through one buffer until
   * the end of the stream.
   */
  public static void copyFile(File paramFile1, File paramFile2)
    throws IOException
  {
    if (paramFile2.exists())
      paramFile2.delete();
    paramFile2.createNewFile();
    FileInputStream localFileInputStream = new FileInputStream(paramFile1);
    // The buffer size comes from available(): 0 becomes 4096, anything at or above 1048576 is
    // capped there, and a 300000-byte estimate gives a 300000-byte buffer.
    int i = localFileInputStream.available();
    if (i == 0)
    {
      i = 4096;
    }
    else if (i >= 1048576)
    {
      i = 1048576;
    }
    FileOutputStream localFileOutputStream = new FileOutputStream(paramFile2);
    byte[] arrayOfByte = new byte[i];
    while (true)
    {
      int j = localFileInputStream.read(arrayOfByte);
      if (j == -1)
        break;
      localFileOutputStream.write(arrayOfByte, 0, j);
    }
    localFileInputStream.close();
    localFileOutputStream.flush();
    localFileOutputStream.close();
  }

  public static boolean isFileExist(String path)
  {
    // A null path returns false instead of throwing.
    return path != null && new File(path).exists();
  }

  public static class Marker
  {
  }
}
