/*
 * Carries the configuration of one editing session: material identity, resource, font and output
 * paths, the parsed InputBean list, input and output video settings, and the classes of the
 * report, toast and stat services. Its path helpers join a base directory and a relative name
 * without doubling a slash at the seam.
 */
package com.yy.bi.videoeditor.bean;

import android.support.annotation.Keep;

import com.yy.bi.videoeditor.report.IVEReportEventSrv;
import com.yy.bi.videoeditor.report.IVEStatSrv;
import com.yy.bi.videoeditor.report.IVEToastSrv;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;
import java.util.List;

@Keep
public class VideoEditOptions implements Serializable {
    public String materialId = "";
    public String materialName = "";
    public String materialUrl;
    public String coverUrl;
    public String inputWaterPath; //水印路径
    public String inputResourcePath;
    public String fontResourcePath;
    public String outputVideoPath;
    public Boolean isAutoPlay = false;
    public List<InputBean> inputBeanList;

    public VideoInputBean videoInputBean;

    public VideoOutputBean videoOutputBean;

    public Class<? extends IVEReportEventSrv> reportEventClass;
    public Class<? extends IVEToastSrv> toastSrvClass;
    public Class<? extends IVEStatSrv> statSrvClass;

    /**
     * Resolves subPath against inputResourcePath; the result is null when either is null.
     */
    @Nullable
    public String getResAbsolutePath(String subPath) {
        return getResAbsolutePath(inputResourcePath, subPath);
    }

    @Nullable
    public static String getResAbsolutePath(String base, String subPath) {
        if (base == null || subPath == null) {
            return null;
        } else if (base.endsWith("/") && subPath.startsWith("/")) {
            return base.substring(0, base.lastIndexOf("/")) + subPath;
        } else if (base.endsWith("/") || subPath.startsWith("/")) {
            return base + subPath;
        } else {
            return base + "/" + subPath;
        }
    }

    /**
     * Appends .ttf and resolves against fontResourcePath, e.g. "Bold" with base "/fonts" becomes
     * "/fonts/Bold.ttf"; null when fontResourcePath is null.
     */
    public String getFontPath(String fontName) {
        return getResAbsolutePath(fontResourcePath, fontName + ".ttf");
    }

    @Override
    public String toString() {
        return "VideoEditOptions{" +
                "materialId=" + materialId +
                ", materialName='" + materialName +
                ", materialUrl=" + materialUrl +
                ", inputResourcePath='" + inputResourcePath +
                ", fontResourcePath='" + fontResourcePath +
                ", outputVideoPath=" + outputVideoPath +
                ", isAutoPlay=" + isAutoPlay +
                '}';
    }
}
