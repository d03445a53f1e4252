/*
 * Extends the base upload settings with session, time-range, feedback and metric fields. Four
 * constructors fill different subsets: file upload with session, time range with session, full
 * upload with host and metrics, and feedback with an image. Fields a constructor skips keep their
 * declared defaults, so readers must know which constructor built the object.
 */
package com.duowan.baseapi.upload;

import com.yy.mobile.util.MimeUtil;
import com.yy.mobile.util.valid.Validator;

import java.io.Serializable;

public class UploadRequestInfo extends UploadInfoBase implements Serializable {
  /**
   * Declared again here, so it hides UploadInfoBase.mUploadId; the third constructor and toString
   * use this copy, while code typed as UploadInfoBase reads the inherited one.
   */
  public String mUploadId = "";
  public String mStrUploadType = "";
  public String mUploadSessionid = "";
  public String mUploadStartTime = "";
  public String mUploadEndTime = "";
  public String mUploadFileName = "";
  public boolean mIsFeedBack = false;
  public String mFeedbackMsg = "";
  public String mContactInfo = "";
  public String mImagePath = "";
  public String mAppId = "";

  /**
   * These stay 0, and uploadCurrentTime stays null, unless the third constructor sets them; the
   * fourth sets only uploadCurrentTime.
   */
  public long uploadCost ;
  public long uploadTimes;
  public long compressTime ;
  public long filesize ;
  public String uploadCurrentTime ;

  /**
   * 接收传递过来的sessionid 的类
   */
  public UploadRequestInfo(String filePath, String sessionId, String startTime, String endTime) {

    mUploadPath = filePath;
    mUploadSessionid = sessionId;
    mUploadStartTime = startTime;
    mUploadEndTime = endTime;

    // The file name comes from the path; if Validator.isBlank reports it blank, mUploadName keeps
    // its empty default.
    mUploadFileName = MimeUtil.getFileName(mUploadPath);
    if (!Validator.isBlank(mUploadFileName)) {
      mUploadName = mUploadFileName;
    }
  }

  /**
   * 接收 上传日志的两个时间
   */
  public UploadRequestInfo(String startTime, String endTime, String sessionId){
    // Path, file names and metrics are not set here, so they keep their defaults.
    mUploadStartTime = startTime;
    mUploadEndTime = endTime;
    mUploadSessionid = sessionId;
  }

  public UploadRequestInfo(String filePath, String uploadId, String uploadHost, String zone, String chunkIp, String sessionid,
                           String startTime, String endTime,boolean isFeedBack,String feedBackMsg,String contactInfo,
                           String appId,
                           long costTime,long uploadTimes,long compressTime,long filesize,String currentTime) {

    mUploadPath = filePath;
    mUploadId = uploadId;
    mUploadSessionid = sessionid;
    mUploadStartTime = startTime;
    mUploadEndTime = endTime;

    mUploadZone = zone;
    mUploadHost = uploadHost;
    mUploadChunkIp = chunkIp;

    // Same name derivation as the first constructor, done after mUploadPath is assigned because it
    // reads that field.
    mUploadFileName = MimeUtil.getFileName(mUploadPath);
    if (!Validator.isBlank(mUploadFileName)) {
      mUploadName = mUploadFileName;
    }

    this.mIsFeedBack = isFeedBack;
    this.mFeedbackMsg = feedBackMsg;
    this.mContactInfo = contactInfo;

    this.mAppId = appId;


    this.uploadCost = costTime;
    this.uploadTimes = uploadTimes;
    this.compressTime = compressTime;
    this.filesize = filesize;
    this.uploadCurrentTime = currentTime;

  }

  /**
   * 接收图片路径的类
   */
  public UploadRequestInfo(String startTime, String endTime, boolean isFeedBack, String feedBackMsg,
      String appId, String currentTime, String contactInfo, String filePath){
    // The image path goes to mImagePath, not mUploadPath, so no file name is derived and
    // mUploadSessionid stays empty.
    mUploadStartTime = startTime;
    mUploadEndTime = endTime;
    this.mIsFeedBack = isFeedBack;
    this.mFeedbackMsg = feedBackMsg;
    this.mContactInfo = contactInfo;

    this.mImagePath = filePath;
    this.mAppId = appId;
    this.uploadCurrentTime = currentTime;


  }

  /**
   * Leaves out path, contact info, image path, compressTime, filesize and uploadCurrentTime.
   */
  @Override public String toString() {
    return "UploadRequestInfo{" +
        "mUploadId='" + mUploadId + '\'' +
        ", mStrUploadType='" + mStrUploadType + '\'' +
        ", mUploadSessionid='" + mUploadSessionid + '\'' +
        ", mUploadStartTime='" + mUploadStartTime + '\'' +
        ", mUploadEndTime='" + mUploadEndTime + '\'' +
        ", mUploadFileName='" + mUploadFileName + '\'' +
        ", mIsFeedBack=" + mIsFeedBack +
        ", mFeedbackMsg='" + mFeedbackMsg + '\'' +
        ", mAppId='" + mAppId + '\'' +
        ", uploadCost=" + uploadCost +
        ", uploadTimes=" + uploadTimes +
        "} ";
  }
}
