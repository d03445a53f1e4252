/*
 * Compound view holding a progress bar and a text label that together show one of five
 * download-button states. setStatus chooses, for each integer code, whether the bar is visible and
 * sets the label's text, colour and background from AppResources. setProgress feeds the bar, which
 * is visible only in status 1. initView inflates the layout and applies status 0, so both child
 * views exist before any setter runs.
 */
package com.yy.bimodule.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.bimodule.music.AppResources;

/**
 * 音乐下载进度
 *
 */

public class MusicDownloadProgressView extends FrameLayout {

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Codes are 0 download, 1 loading with the bar, 2 apply, 3 retry and 4 used; any other value
     * is stored but leaves the views as they were.
     */
    private int status = 0;


    public MusicDownloadProgressView(@NonNull Context context) {
        this(context, null);
    }

    public MusicDownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicDownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        inflate(context, AppResources.layout.music_download_progress_layout, this);

        progressBar = (ProgressBar) findViewById(AppResources.id.progressbar);
        progressText = (TextView) findViewById(AppResources.id.progress_tv);

        setStatus(0);
    }

    public void setStatus(int status) {
        this.status = status;

        // The label is visible in every case; only the bar's visibility changes, and it is shown
        // only in case 1.
        switch (status) {
            case 0:
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);

                progressText.setTextColor(ContextCompat.getColor(getContext(), AppResources.color.primary_accent_color));
                progressText.setText(AppResources.StringRes.music_download_progress_download);
                progressText.setBackgroundResource(AppResources.drawable.music_download_progress_origin_corner_shaper);
                break;
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);

                progressText.setTextColor(ContextCompat.getColor(getContext(), AppResources.color.primary_bg));
                progressText.setText(AppResources.StringRes.music_download_progress_loading);
                // A transparent colour here takes the place of the drawable backgrounds set in the
                // other cases.
                progressText.setBackgroundColor(Color.TRANSPARENT);

                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);

                progressText.setTextColor(ContextCompat.getColor(getContext(), AppResources.color.primary_accent_color));
                progressText.setText(AppResources.StringRes.music_download_progress_apply);
                progressText.setBackgroundResource(AppResources.drawable.music_download_progress_origin_corner_shaper);
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);

                progressText.setTextColor(ContextCompat.getColor(getContext(), AppResources.color.color_ff3333));
                progressText.setText(AppResources.StringRes.music_download_progress_retry);
                progressText.setBackgroundResource(AppResources.drawable.music_download_progress_pink_corner_shaper);
                break;
            case 4:
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);

                progressText.setTextColor(ContextCompat.getColor(getContext(), AppResources.color.primary_bg));
                progressText.setText(AppResources.StringRes.music_download_progress_used);
                progressText.setBackgroundResource(AppResources.drawable.music_download_progress_origin_solid_corner_shaper);
                break;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setProgress(int progress) {
        //范围为0~100之间
        int finalProgress = Math.min(Math.max(0, progress), 100);
        // Applied whatever the status, so progress can be set before switching to status 1.
        progressBar.setProgress(finalProgress);
    }
}
