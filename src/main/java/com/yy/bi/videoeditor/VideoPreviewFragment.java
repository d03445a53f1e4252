/*
 * Shows a preview layout and forwards playback, seeking, audio-track, filter and cover calls
 * unchanged to a child preview fragment found by tag. The layout is inflated in onCreateView, the
 * child is resolved in onViewCreated, and the child is stopped in onDestroy. The forwarding
 * methods other than the two null-checked setters need the child to be resolved, so they must not
 * be called before the view is created.
 */
package com.yy.bi.videoeditor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalsaza.filter.VideoFilter;
import com.zalsaza.gpuimagefilter.dispatch.FilterSession;
import com.zalsaza.svplayer.MediaPlayer;
import com.yy.bi.videoeditor.a.ExportMarker;
import com.yy.bi.videoeditor.a.ProgressListener;

/**
 * 视频编辑的预览fragment
 *
*/
public class VideoPreviewFragment extends VEBaseFragment implements ExportMarker {

	private BaseVideoPreviewFragment basePreviewFragment;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ve_video_preview_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The child preview fragment is looked up by its tag. Until onViewCreated has run this
		// field is null, and only setRotateEnabled and setOnErrorListener check for that.
		basePreviewFragment = (BaseVideoPreviewFragment) getChildFragmentManager().findFragmentByTag("base_video_preview_fragment");
	}

	/**
	 * 设置播放的视频路径
	 *
	 * @param videoPath 需要播放的视频路径
	 */
	public void setVideoPath(String videoPath) {
		// A null or empty path is logged and ignored, and the child is not called.
		if (TextUtils.isEmpty(videoPath)) {
			tv.athena.klog.api.KLog.error("VideoPreviewFragment", "videoPath is empty");
			return;
		}

		tv.athena.klog.api.KLog.info("VideoPreviewFragment", "videoPath : " + videoPath);

		basePreviewFragment.setVideoPath(videoPath);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The child is stopped after super.onDestroy, on the same reference found in
		// onViewCreated.
		basePreviewFragment.stop();
	}

	public void start() {
		basePreviewFragment.start();
	}

	public void resume() {
		basePreviewFragment.resume();
	}

	public void pause() {
		basePreviewFragment.pause();
	}

	public void stop() {
		basePreviewFragment.stop();
	}

	public int getDuration() {
		return basePreviewFragment.getDuration();
	}

	public void setLooping(boolean looping) {
		basePreviewFragment.setLoopPlay(looping);
	}

	public void seekTo(long position) {
		// The position is narrowed from long to int. Values above Integer.MAX_VALUE wrap, so
		// 2147483648 becomes -2147483648.
		basePreviewFragment.seekTo((int) position);
	}

	public boolean isPlaying() {
		return basePreviewFragment.isPlaying();
	}

	public FilterSession getGpuFilter() {
		return basePreviewFragment.getFilterSession();
	}

	public void addProgressListener(ProgressListener progressListener) {
		basePreviewFragment.addListener(progressListener);
	}

	public void restartPlayback() {
		basePreviewFragment.restartPlayback();
	}

	public void stopRepeatRender() {
		basePreviewFragment.stopRepeatRender();
	}

	public int addAudioFileToPlay(String fileName, long startTime, long offset, boolean loop, long duration) {
		// The int returned by the child is passed straight back to the caller.
		return basePreviewFragment.addAudioFileToPlay(fileName, startTime, offset, loop, duration);
	}

	public void disableMagicAudioCache() {
		basePreviewFragment.disableMagicAudioCache();
	}

	public void removeAudio(int track, boolean removeOnly) {
		basePreviewFragment.removeAudio(track, removeOnly);
	}

	public void setAudioVolume(int audioId, float volume) {
		basePreviewFragment.setAudioVolume(audioId, volume);
	}

	public String getAudioFilePath() {
		return basePreviewFragment.getAudioFilePath();
	}

	public void setVideoFilter(VideoFilter aeEditor) {
		basePreviewFragment.setVideoFilter(aeEditor);
	}

	public VideoFilter getVideoFilter() {
		return basePreviewFragment.getVideoFilter();
	}

	public void setCoverPath(String coverPath) {
		basePreviewFragment.setCoverPath(coverPath);
	}

	public void setRotateEnabled(boolean enabled) {
		if (basePreviewFragment != null) {
			basePreviewFragment.setRotateEnabled(enabled);
		}
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
		if (basePreviewFragment != null) {
			basePreviewFragment.setOnErrorListener(onErrorListener);
		}
	}
}
