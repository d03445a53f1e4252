/*
 * A video view built on YStandardVideoPlayer that uses its own layout, can have touch input
 * switched off, asks through a dialog before playing on mobile data, and keeps the bottom progress
 * bar lined up with the displayed video frame. The ratio passed to setVideoRatio is stored and
 * reapplied on every layout pass, so a ratio set before the view has a size takes effect once it
 * is measured.
 */
package com.dalvitix.muslim.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.widget.dialog.AlertDialogBuilder;
import com.video.yplayer.VideoManager;
import com.video.yplayer.video.YStandardVideoPlayer;

/**
 * 视频播放器
 *
 */

public class BiSimpleVideoPlayer extends YStandardVideoPlayer {
    private ProgressBar loadingProgressBar;
    private ViewGroup.LayoutParams loadingLayoutParams;
    private ProgressBar mBottomProgressBar;//底部进度条
    private boolean touchable=true;
    /**
     * Video width divided by height; stays 0 until setVideoRatio receives a positive value, and
     * onLayout reapplies it.
     */
    private float videoRatio;

    public BiSimpleVideoPlayer(Context context) {
        super(context);
    }

    public BiSimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        loadingProgressBar = findViewById(R.id.loading);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        loadingLayoutParams = loadingProgressBar.getLayoutParams();
    }

    @Override
    public boolean setUp(String url, boolean changeState, Object... objects) {
        // Forwards to the four-argument overload with null as its third argument.
        return setUp(url, changeState, null, objects);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With touch disabled, returning false leaves the event unhandled here, so it never
        // reaches the base player's gesture handling.
        if (!touchable){
            return false;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void showWifiDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(findActivity(getContext()));
        builder.setMessageRes(R.string.str_mobile_network_tips).setOkText(R.string.str_continue).setCancelText(R.string.str_cancel);
        builder.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 turns on full screen in the shared VideoManager, closes the dialog and
                // then starts playback; index 1 only closes the dialog.
                if (which == 0) {
                    VideoManager.getInstance().setFullScreen(true);
                    dialog.dismiss();
                    startPlayLogic();
                } else if (which == 1) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    /**
     * Walks the ContextWrapper chain until it finds an Activity, because the dialog needs one and
     * the view's context may be a wrapper; null input or a context of any other kind yields null.
     */
    public Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 是否可以被触摸
     */
    public void setTouchable(boolean touchable) {
        this.touchable=touchable;
        // Clicks are switched off on the start button, thumbnail and texture container as well,
        // since onTouch alone does not block their click handlers.
        mStartButton.setClickable(touchable);
        mThumbImageViewLayout.setClickable(touchable);
        mTextureViewContainer.setClickable(touchable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The view's size may have changed, so the stored ratio is applied again after each
        // layout.
        setVideoRatio(videoRatio);
    }

    public void setVideoRatio(float videoRatio){
        // A zero or negative ratio is ignored and the previous value is kept.
        if(videoRatio<=0){
            return;
        }
        this.videoRatio=videoRatio;

        int height= getHeight();
        // Before measurement the height is 0; the ratio is already saved and is applied at the
        // next onLayout.
        if(height==0){
            return;
        }

        if(mBottomProgressBar==null){
            return;
        }

        // A portrait video fills the height, so the bar is as wide as the frame: height 1000 with
        // ratio 0.5625 gives a width of 562.
        if(videoRatio<1f){
            mBottomProgressBar.getLayoutParams().width=(int) (height*videoRatio);
        }else{
            int width= getWidth();
            if(width!=0){
                // A landscape frame is width/ratio tall, capped at the view height. Half the
                // leftover height becomes the bottom margin, which lifts the bar to the frame's
                // lower edge: width 1080, height 1000, ratio 1.7778 gives 607.5, so the margin is
                // 196.
                float varHeight= Math.min(width/videoRatio, height);
                ViewGroup.MarginLayoutParams layoutParams= (MarginLayoutParams) mBottomProgressBar.getLayoutParams();
                layoutParams.setMargins(0,0,0, (int) ((height-varHeight)/2f));
            }
        }
        // Needed so the new width or margin is applied.
        mBottomProgressBar.requestLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bi_simple_video_layout;
    }
}
