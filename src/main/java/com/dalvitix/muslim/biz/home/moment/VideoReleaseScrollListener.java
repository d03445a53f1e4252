/*
 * On every scroll movement, checks whether the video GSYVideoManager is playing belongs to this
 * list, by comparing its play tag with playTag, and whether its position lies in the visible
 * range. If both hold, it asks the first visible child, and when that one declines, the last, to
 * release its video. The request goes through the VideoReleasable object stored on the child's
 * MStandardVideoPlayer under playerTagKey.
 */
package com.dalvitix.muslim.biz.home.moment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvitix.muslim.biz.home.widget.MStandardVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yy.commonui.widget.BaseRecyclerView;

/**
 * when video player out of visible screen, do something, release it etc. <br />
 * 当视频不可见时，释放播放器等
 */
public class VideoReleaseScrollListener extends RecyclerView.OnScrollListener {
  private final BaseRecyclerView mRecyclerView;
  private final BaseQuickAdapter adapter;
  private final String playTag;
  private final int playerViewId;
  private final int playerTagKey;

  public VideoReleaseScrollListener(BaseRecyclerView recyclerView,
                                    BaseQuickAdapter adapter,
                                    String playTag,
                                    int playerViewId,
                                    int playerTagKey) {
    this.mRecyclerView = recyclerView;
    this.adapter = adapter;
    this.playTag = playTag;
    this.playerViewId = playerViewId;
    this.playerTagKey = playerTagKey;
  }


  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    releaseEdgeVideos(recyclerView, dx, dy);
  }

  private void releaseEdgeVideos(RecyclerView recyclerView, int dx, int dy) {
    int firstVisiblePosition = mRecyclerView.getFirstVisiblePosition();
    int lastVisiblePosition = mRecyclerView.getLastVisiblePosition();
    // A negative play position skips everything.
    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
      int playPosition = GSYVideoManager.instance().getPlayPosition();
      if (GSYVideoManager.instance().getPlayTag().equals(playTag)) {
        if (!(playPosition < firstVisiblePosition || playPosition > lastVisiblePosition)) {
          // With first position 3 and last 6, childCount is 4, so child 0 is tried first and, if
          // it returns false, child 3.
          int childCount = lastVisiblePosition - firstVisiblePosition + 1;
          if (!(playPosition < firstVisiblePosition || playPosition > lastVisiblePosition) && childCount > 0) {
            // Only the two edge children are ever offered a release; inner children are never
            // asked.
            boolean released = releaseVideoView(recyclerView.getChildAt(0));
            // With a single visible child, only child 0 is asked.
            if (childCount > 1 && !released) {
              releaseVideoView(recyclerView.getChildAt(childCount - 1));
            }
          }
        }
      }
    }
  }

  private boolean releaseVideoView(View view) {
    if (view != null) {
      MStandardVideoPlayer videoPlayer = view.findViewById(playerViewId);
      if (videoPlayer != null) {
        Object videoTag = videoPlayer.getTag(playerTagKey);

        // A player with no tag under playerTagKey is skipped and counts as not released. Any other
        // tag type throws, so every player tag in this list must be a VideoReleasable.
        if (videoTag != null) {
          if (videoTag instanceof VideoReleasable) {
            return ((VideoReleasable) videoTag).releaseVideo();
          } else {
            throw new RuntimeException("videoView.setTag(int key, Object tag), tag 必须实现VideoScrollListener接口");
          }
        }
      }
    }
    return false;
  }

  /**
   * Implemented by the object stored on the player with setTag(playerTagKey, ...); returning true
   * stops the listener from asking the last child.
   */
  public interface VideoReleasable {
    boolean releaseVideo();
  }
}
