/*
 * Downloads the resource at a URL straight into the data file chosen by the data source's key,
 * then returns the request key's bytes as its result. The image loader writes the file itself, so
 * nothing is encoded here, and any failure is logged and turned into a null result instead of an
 * exception.
 */
package com.yy.mobile.file.cache;

import com.yy.mobile.file.ByteData;
import com.yy.mobile.file.DataSource2;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.imageloader.ImageLoader2;
import com.yy.mobile.util.log.LogFacade;

/**
 * 下载 mUrl 指向的资源并保存到数据文件
 */
public class CacheFileRequest extends CustomDataFilePutRequest {
    private String mUrl;

    public CacheFileRequest(DataSource dataSource, String url) {
        this.dataSource = dataSource;
        this.mUrl = url;
    }

    @Override
    public byte[] encodeData() {
        // No bytes are encoded, because the file content comes from the download in
        // performRequest.
        return null;
    }

    @Override
    public DataSource2 performRequest() throws FileRequestException {
        try {
            // 创建图片文件路径
            dataFile = getDataFile(dataSource.getDataKey());
            // A failed create is only logged; the download still targets the same path.
            if (!dataFile.exists() && !dataFile.createNewFile()) {
                LogFacade.error("FileRequest", "Create data file fail: %s", dataFile.getAbsolutePath());
            }

            // 下载图片资源 下载的资源会放到给定的文件路径
            ImageLoader2.savePhotoSync(mUrl, dataFile);

            // The result holds the request key, not the downloaded content.
            return new ByteData(getKey().getBytes());
        } catch (Exception e) {
            LogFacade.logThrowable("FileRequest", "Put data file error path = " + dataFile.getAbsolutePath(), e);
            return null;
        }
    }
}
