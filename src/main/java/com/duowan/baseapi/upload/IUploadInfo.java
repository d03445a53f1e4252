/*
 * Declares the upload kinds; UploadInfoBase implements it and defaults to LOG.
 */
package com.duowan.baseapi.upload;

public interface IUploadInfo {
    enum UploadType {
        LOG,
        FIFE
    }
}
