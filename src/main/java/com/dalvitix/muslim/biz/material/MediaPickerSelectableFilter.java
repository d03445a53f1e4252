/*
 * Decides which local images and videos may be picked in the mixed media selector. A video must
 * last at least durationMs and, when a format list is given, its path must end with one of those
 * extensions, compared case-insensitively. An image whose path ends in gif passes only when
 * imageTypeFlag has the 4 bit set. isEnable applies these rules silently, while selectable repeats
 * them in the same order and shows a toast giving the first rule that fails.
 */
package com.dalvitix.muslim.biz.material;

import android.content.Context;
import android.widget.Toast;

import com.dalvitix.muslim.R;
import com.yy.bimodule.resourceselector.resource.filter.SelectableFilter;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;
import com.yy.bimodule.resourceselector.resource.util.FormatUtils;

import java.util.Arrays;
import java.util.List;

public class MediaPickerSelectableFilter extends SelectableFilter {
    private long durationMs;
    private String[] videoFormat;
    private int imageTypeFlag;
    public MediaPickerSelectableFilter(long durationMs, String[] videoFormat,int imageTypeFlag) {
        this.durationMs = durationMs;
        this.videoFormat = videoFormat;
        this.imageTypeFlag=imageTypeFlag;
    }

    @Override
    public boolean isEnable(LocalResource localResource) {
        // type: 1 图片, 2 视频
        if (localResource.type == 2 && localResource.durationMs < durationMs) {
            // Too short a video is refused before any format check.
            return false;
        }
        boolean isSupport = true;
        // A null format list accepts every video, but an empty list rejects every video because
        // the loop never sets isSupport.
        if (localResource.type==2 && videoFormat != null) {
            isSupport = false;
            for (String format : videoFormat) {
                // A suffix match, so format "mp4" accepts "/a/B.MP4"; a resource with a null path
                // never matches.
                if (localResource.path != null && localResource.path.toLowerCase().endsWith(format.toLowerCase())) {
                    isSupport = true;
                    break;
                }
            }
            if (!isSupport) {
                return false;
            }
        }
        if(localResource.type==1){
            // Only the 4 bit counts: a flag of 5 allows gifs, while 3 does not.
            boolean isGif=(imageTypeFlag& 4)!=0;
            if(!isGif && localResource.path !=null && localResource.path.toLowerCase().endsWith("gif")){
                return  false;
            }
        }
        // Resources of other types are never refused.
        return true;
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> localResources, LocalResource localResource) {
        // Checks in the same order as isEnable, so the first rule that fails decides which toast
        // appears.
        if (localResource.type == 2 && localResource.durationMs < durationMs) {
            // The minimum duration is appended as formatted by FormatUtils.
            Toast.makeText(context, context.getString(R.string.str_app_video_duration_limit_tips)
                + FormatUtils.formatDuration(context, durationMs), Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean isSupport = true;
        if (localResource.type==2 && videoFormat != null) {
            isSupport = false;
            for (String format : videoFormat) {
                if (localResource.path != null && localResource.path.toLowerCase().endsWith(format.toLowerCase())) {
                    isSupport = true;
                    break;
                }
            }
            if (!isSupport) {
                Toast.makeText(context, context.getString(R.string.str_app_video_only_support_type)
                    + Arrays.toString(videoFormat), Toast.LENGTH_SHORT)
                    .show();
                return false;
            }
        }
        if(localResource.type==1){
            boolean isGif=(imageTypeFlag&4)!=0;
            if(!isGif && localResource.path !=null && localResource.path.toLowerCase().endsWith("gif")){
                Toast.makeText(context, "不支持gif", Toast.LENGTH_SHORT)
                    .show();
                return  false;
            }
        }
        return true;
    }
}
