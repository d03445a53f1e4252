/*
 * Plays a material's preview video in a BiSimpleVideoPlayer and shows a thumbnail image until
 * playback starts. newInstance packs the video URL, the preview image URL and three flags into the
 * arguments. onCreate reads them back, and onCreateView inflates the layout, sets up the player
 * and, in result mode, stretches the player to fill its parent. The lifecycle callbacks drive the
 * player: onResume starts looping playback when auto-play is on, onPause pauses, onDestroyView
 * releases and onDestroy destroys it for the video URL. Of the ExportCallback methods only
 * pausePreview does anything.
 */
package com.dalvitix.muslim.biz.material.preview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.player.BiSimpleVideoPlayer;
import com.video.yplayer.VideoManager;
import com.yy.bi.videoeditor.VideoPreviewCallback;
import com.yy.bi.videoeditor.b.ExportObserver;
import com.yy.bi.videoeditor.a.ExportCallback;
import com.yy.imageloader.FrescoLoader;

/**
 * @Description: 素材预览页
 */
public class MaterialPreviewFragment extends Fragment implements ExportCallback {

    /**
     * Assigned in onCreateView and never cleared, so the null checks below guard only against
     * calls made before the view exists.
     */
    private BiSimpleVideoPlayer videoPlayer;
    private String videoUrl;
    private String previewUrl;

    private static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";
    private static final String KEY_PREVIEW_URL = "KEY_PREVIEW_URL";
    private static final String KEY_IS_RESULT = "KEY_IS_RESULT";
    private static final String KEY_AUTO_PLAY = "KEY_AUTO_PLAY";
    private static final String KEY_TOUCHABLE = "KEY_TOUCHABLE";

    // 导出结果layout
    private boolean resultMode = false;
    /**
     * These defaults match the ones onCreate uses when the arguments lack the auto-play or
     * touchable key.
     */
    private boolean isAutoPlay = false;
    private boolean touchable = true;

    public static MaterialPreviewFragment newInstance(String videoUrl, String previewUrl, boolean resultLayoutMode, boolean autoPlay, boolean touchable) {
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_URL, videoUrl);
        args.putString(KEY_PREVIEW_URL, previewUrl);
        args.putBoolean(KEY_IS_RESULT, resultLayoutMode);
        args.putBoolean(KEY_AUTO_PLAY, autoPlay);
        args.putBoolean(KEY_TOUCHABLE, touchable);
        MaterialPreviewFragment fragment = new MaterialPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each value is overwritten only when its key is present, so the field initialisers stay
        // in effect for a fragment created without newInstance.
        if (bundle != null && bundle.containsKey(KEY_VIDEO_URL)) {
            videoUrl = bundle.getString(KEY_VIDEO_URL);
        }
        if (bundle != null && bundle.containsKey(KEY_PREVIEW_URL)) {
            previewUrl = bundle.getString(KEY_PREVIEW_URL);
        }
        if (bundle != null && bundle.containsKey(KEY_IS_RESULT)) {
            resultMode = bundle.getBoolean(KEY_IS_RESULT);
        }
        if (bundle != null ) {
            isAutoPlay = bundle.getBoolean(KEY_AUTO_PLAY, false);
            touchable = bundle.getBoolean(KEY_TOUCHABLE, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.material_previwer_fragment, null);
        videoPlayer = rootView.findViewById(R.id.videoplayer);
        // Runs before the result-mode resize. setupPlayer does nothing unless the fragment is
        // already added to its activity.
        setupPlayer(videoPlayer, videoUrl, previewUrl);
        if ( resultMode ) {
            //调整成Result的layoutmode.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Clearing the dimension ratio removes the aspect-ratio constraint, so MATCH_PARENT
            // takes effect in both directions.
            layoutParams.dimensionRatio = null;
            videoPlayer.setLayoutParams(layoutParams);
        }
        videoPlayer.setTouchable(touchable);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( isAutoPlay && videoPlayer != null ) {
            // Looping is set before playback starts, and this runs on every resume while auto-play
            // is on.
            videoPlayer.setLooping(true);
            videoPlayer.startPlayLogic();
            VideoManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if ( videoPlayer != null ) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ( videoPlayer != null ) {
            videoPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( videoPlayer != null ) {
            videoPlayer.destroy(videoUrl);
        }
    }

    /**
     * Has an effect only once onCreateView has created the player.
     */
    public void setVideoRatio(float ratio){
        if ( videoPlayer != null ) {
            videoPlayer.setVideoRatio(ratio);
        }
    }

    private void setupPlayer(BiSimpleVideoPlayer biSimpleVideoPlayer, String videoUrl, String previewUrl) {
        if ( isAdded() ) {
            // Without a preview URL, the video URL itself is handed to the image loader for the
            // thumbnail.
            String imgUrl = TextUtils.isEmpty(previewUrl) ? videoUrl : previewUrl;
            SimpleDraweeView thumbImg = new SimpleDraweeView(getActivity());
            GenericDraweeHierarchy hierarchy = thumbImg.getHierarchy();
            // FIT_CENTER keeps the whole thumbnail visible at its own aspect ratio.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            FrescoLoader.loadSimpleImage(thumbImg, imgUrl);
            biSimpleVideoPlayer.setThumbImageView(thumbImg);
            biSimpleVideoPlayer.setUp(videoUrl, true);
            biSimpleVideoPlayer.setThumbPlay(true);
        }
    }

    @Override
    public void onSessionReady(VideoPreviewCallback videoPreviewCallback) {

    }

    @Override
    public void cancelExport() {

    }

    @Override
    public void pausePreview() {
        // Any exception, such as a null player before the view exists, is printed and not passed
        // on to the caller.
        try {
            videoPlayer.onVideoPause();
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startExport(boolean b, ExportObserver<String> exportObserver) {

    }

}
