/*
 * Base for the fragments placed in the result activity's header. It keeps a typed reference to the
 * host activity and an empty share hook for subclasses to override. It also has two helpers: one
 * asks the media scanner to index a saved file, the other logs a make-success statistic by
 * category. activity is set only in onActivityCreated and stays null if the host is some other
 * activity.
 */
package com.dalvitix.muslim.biz.material.result;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalvitix.muslim.base.BaseFragment;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.biz.material.edit.EditMarker;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;
import com.yy.commonutil.system.RuntimeContext;

import java.io.File;

public abstract class MaterialEditResultBaseFragment extends BaseFragment implements EditMarker{
    protected String title = "";
    protected MaterialEditResultActivity activity;
    boolean pending = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof MaterialEditResultActivity) {
            activity = (MaterialEditResultActivity)getActivity();
        }
    }


    public void onShareClick(View view) {
    }


    /**
     * Always sends the scan broadcast. On API 19 and up it also calls MediaScannerConnection with
     * the application context; on older versions it sends a media-mounted broadcast instead. Any
     * throwable, such as the NullPointerException from getActivity() when detached, is caught and
     * printed.
     */
    public void scanMediaFile(File file) {
        try {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (Build.VERSION.SDK_INT >= 19) {
                MediaScannerConnection.scanFile(RuntimeContext.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The category picks the event: local_sdk_video or video logs the video event; normal, pic or
     * gif logs the image event; custom logs the custom event. Any other or null category logs
     * nothing, because equals is called on the literal.
     */
    protected void reportMakeEvent(MaterialItem item) {
        if (item == null) {
            return;
        }
        if ("local_sdk_video".equals(item.bi_cate_type) || "video".equals(item.bi_cate_type)) {
            StatisticsManager.getInstance().onEvent("MaterialEditVideoMakeSuccess", item.bi_name);
        } else if ("normal".equals(item.bi_cate_type) || "pic".equals(item.bi_cate_type) || "gif".equals(item.bi_cate_type)) {
            StatisticsManager.getInstance().onEvent("MaterialEditImgMakeSuccess", item.bi_name);
        } else if ("custom".equals(item.bi_cate_type)) {
            StatisticsManager.getInstance().onEvent("MaterialEditCustomMakeSuccess", item.bi_name);
        }
    }
}
