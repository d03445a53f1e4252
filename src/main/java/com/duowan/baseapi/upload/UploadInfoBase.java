/*
 * Holds mutable public upload settings with non-null defaults: log type, persisted, a fixed bucket
 * name and an audio content type. Other strings start empty.
 */
package com.duowan.baseapi.upload;

public class UploadInfoBase implements IUploadInfo {
  public UploadType mUploadType = UploadType.LOG;
  public boolean mIsPersisted = true;
  public String mUploadBucketName = "logupload";
  public String mUploadName = "";
  public String mUploadPath = "";
  public String mSha1 = "";
  public String mContentType = "audio/mp3";
  public String mUploadId = "";
  public String mUploadChunkIp = "";
  public String mUploadZone = "";
  public String mUploadHost = "";
}
