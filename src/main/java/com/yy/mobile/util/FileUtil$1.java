/*
 * Accepts a name when its lowercase form contains extension anywhere, so .mp4 matches both
 * clip.MP4 and clip.mp4.bak.
 */
package com.yy.mobile.util;

import java.io.File;
import java.io.FilenameFilter;

final class FileUtil$1
  implements FilenameFilter
{
  String extension;

  public boolean accept(File paramFile, String paramString)
  {
    return paramString.toLowerCase().indexOf(this.extension) != -1;
  }
}
