/*
 * Binds feed items to RecyclerView rows, each holding a GSY video player with a Fresco thumbnail,
 * the author nickname and avatar, and favor and share counts. Binding runs through convert,
 * convertMoment, bindMomentItem and bindContent, which calls bindVideo and then bindActions. The
 * constructor uses the adapter's hash code as the play tag shared by all its players. It chains a
 * release scroll listener into an auto-play listener, wraps that chain in the listener returned by
 * getScrollListener, and shares one PlayStateTracker between the auto-play checker and each row's
 * video callback. A single option builder is reused and reconfigured on every video bind.
 */
package com.dalvitix.muslim.biz.home.moment;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.home.widget.MStandardVideoPlayer;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.yy.commonui.widget.BaseRecyclerView;
import com.yy.imageloader.FrescoLoader;

import java.util.HashMap;
import java.util.Map;

public class MomentListAdapter extends BaseMultiItemQuickAdapter<KvMoment, MomentViewHolder>
        implements BaseQuickAdapter.OnItemChildLongClickListener {

    /**
     * Handed to each holder at bind time, so rows bound before setVideoReleaseAlgorithm is called
     * keep the earlier value.
     */
    private MomentViewHolder.VideoReleaseAlgorithm mVideoReleaseAlgorithm;
    private boolean selectable = false;
    private Context context;
    /**
     * Tags every player built by this adapter, and is also given to the release scroll listener so
     * it can tell this list's playback apart.
     */
    private String playTag;
    private boolean canRefresh;
    private int footerPos;
    private int headerPos;
    private final PlayStateTracker callbackHelper;
    private final MomentScrollListener scrollWrapper;
    /**
     * Reused for every row; each bind overwrites its settings before build applies them to that
     * row's player.
     */
    private GSYVideoOptionBuilder videoBuilder;

    public MomentListAdapter(
            final BaseRecyclerView recyclerView, boolean showSelectView,
            boolean canRefresh, Context context){
        // Starts with no data, so items have to be supplied to the adapter after construction.
        super(null);

        this.context = context;
        // Only type 0 has a layout, which matches the items that momentConvert keeps.
        addItemType(0, R.layout.layout_moment_video_item);
        playTag = String.valueOf(hashCode());
        this.setOnItemChildLongClickListener(this);
        this.canRefresh = canRefresh;

        setOnItemClickListener(
                new MomentItemClickListener(
                        context,
                        this.headerPos,
                        this.footerPos,
                        0)
        );

        callbackHelper = new PlayStateTracker();
        // The tracker starts in the not-played state before any listener or row can read it.
        callbackHelper.setPlayed(false);

        /* 视频播放器的释放(退出视频+沉浸式小窗播放)监听器 */
        VideoReleaseScrollListener scrollListener = new  VideoReleaseScrollListener(
                recyclerView,this,
                playTag,
                R.id.video_player_view,R.id.video_player_view);

        /* 视频播放器的自动播放(进入视频界面+屏幕滑动后播放)监听器 */
        AutoPlayScrollListener autoPlayListener =
                new AutoPlayScrollListener(recyclerView,this, R.id.video_player_view,scrollListener);
        autoPlayListener.setCheckers(callbackHelper);
        // The release listener is passed into the auto-play listener, which is wrapped here, so
        // scroll events reach all three through this one object.
        scrollWrapper = new MomentScrollListener(recyclerView, this,autoPlayListener);

        videoBuilder = new GSYVideoOptionBuilder();
    }

    public String getPlayTag(){
        return playTag;
    }

    /**
     * Registering these ids routes taps on them to the adapter's item-child click listener instead
     * of the row click.
     */
    private void addChildClickListeners(BaseViewHolder holder) {
        holder.addOnClickListener(R.id.nickname_tv)
                .addOnClickListener(R.id.user_icon_sdv)
                .addOnClickListener(R.id.favor_num_tv)
                .addOnClickListener(R.id.favor_iv)
                .addOnClickListener(R.id.more_iv)
                .addOnClickListener(R.id.share_num_iv);
    }

    public void setVideoReleaseAlgorithm(MomentViewHolder.VideoReleaseAlgorithm algorithm){
        mVideoReleaseAlgorithm = algorithm;
    }

    @Override
    protected void convert(final MomentViewHolder baseViewHolder, final KvMoment item) {
        convertMoment((MomentViewHolder) baseViewHolder, (KvMoment) item);
    }

    /**
     * Item types other than 0 fall through the switch and leave the row unbound.
     */
    protected void convertMoment(final MomentViewHolder holder, final KvMoment item) {
        int type = item.getItemType();
        switch (type) {
            case 0:
                bindMomentItem(holder, item);
                break;
        }
    }

    /**
     * Turns literal backslash-n sequences into real line breaks, so "Ali\nKhan" written with a
     * backslash shows on two lines. An empty result hides the view.
     */
    private void setTextWithNewlines(TextView nicknameTv, String nickname) {
        String nick = "";
        if (!TextUtils.isEmpty(nickname)) {
            nick = nickname.replace("\\n", "\n");
        }
        nicknameTv.setText(nick);
        nicknameTv.setVisibility(TextUtils.isEmpty(nick) ? View.GONE : View.VISIBLE);
    }

    /**
     * The row content is bound first; then the child clicks are registered, and the item and
     * release algorithm are attached to the holder.
     */
    private void bindMomentItem(final MomentViewHolder holder, final KvMoment item) {
        bindContent(holder, item);
        addChildClickListeners(holder);
        holder.setAssociatedObject(item);
        holder.setVideoReleaseAlgorithm(mVideoReleaseAlgorithm);
    }

    /**
     * Returns -1 when the item is null, the data is empty or the item is absent. indexOf relies on
     * equals, which KvMoment does not override, so the match is by identity.
     */
    int indexOfMoment(KvMoment kv) {
        if (kv != null && mData != null && !mData.isEmpty()) {
            return mData.indexOf(kv);
        }
        return -1;
    }

    /**
     * With a null model the favor views are left as they were.
     */
    public void bindFavor(TextView favorNumTv, View favorIv, KvMoment momentModel) {
        if (momentModel != null) {
            boolean favored = momentModel.isFavored();
            favorIv.setSelected(favored);
            bindFavorCount(favorNumTv, momentModel);
        }
    }

    private void bindContent(final MomentViewHolder holder, final KvMoment momentModel) {
        TextView nicknameTv = (TextView) holder.getView(R.id.nickname_tv);
        String nickname = momentModel.getAuthorNick();
        setTextWithNewlines(nicknameTv, nickname);
        bindVideo(holder, momentModel);
        bindActions(holder, momentModel);
    }


    private void bindActions(final MomentViewHolder holder, final KvMoment momentModel) {
        if (KvMoment.userIcon(momentModel) != null) {
            SimpleDraweeView avatarSdv = (SimpleDraweeView) holder.getView(R.id.user_icon_sdv);
            FrescoLoader.getInstance().loadImage(avatarSdv,  Uri.parse(KvMoment.userIcon(momentModel)));
        }

        TextView favorNumTv = (TextView) holder.getView(R.id.favor_num_tv);
        View favorIv = holder.getView(R.id.favor_iv);
        bindFavor(favorNumTv, favorIv, momentModel);

        TextView shareNumTv = (TextView) holder.getView(R.id.share_num_tv);
        bindShareCount(shareNumTv, momentModel);
    }

    /**
     * A count of zero or less blanks the share text and hides the view.
     */
    private void bindShareCount(TextView shareNumIv, KvMoment momentModel) {
        if (momentModel.iShareNum > 0) {
            shareNumIv.setText(String.valueOf(momentModel.iShareNum));
            shareNumIv.setVisibility(View.VISIBLE);
        } else {
            shareNumIv.setText("");
            shareNumIv.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the share count, a zero favor count blanks the text but leaves the view visible.
     */
    private void bindFavorCount(TextView favorNumTv, KvMoment momentModel) {
        if (momentModel.iFavorNum > 0) {
            favorNumTv.setText(String.valueOf(momentModel.iFavorNum));
        } else {
            favorNumTv.setText("");
        }
    }

    private void bindVideo(final MomentViewHolder holder, final KvMoment kv) {
        final MStandardVideoPlayer videoPlayer = holder.getView(R.id.video_player_view);
        adjustPlayerLayout(kv, videoPlayer);
        RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        // Copies the player's size after adjustPlayerLayout has fitted it to the screen, so the
        // thumbnail matches the player.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoLp.width, videoLp.height);
        lp.addRule(RelativeLayout.RIGHT_OF);
        SimpleDraweeView simpleDraweeView;
        // The thumbnail view is created once per player and cached in its untagged tag, so a
        // recycled row reuses it instead of building a new one.
        if (videoPlayer.getTag() == null) {
            simpleDraweeView = createThumbView();
            videoPlayer.setTag(simpleDraweeView);
            videoPlayer.setThumbImageView(simpleDraweeView);
        } else {
            simpleDraweeView = (SimpleDraweeView) videoPlayer.getTag();
        }
        // The holder is stored under a keyed tag, which keeps it separate from the cached
        // thumbnail in the plain tag.
        videoPlayer.setTag(R.id.video_player_view, holder);
        if (simpleDraweeView != null) {
            simpleDraweeView.setLayoutParams(lp);
            ViewGroup.LayoutParams pwLp = simpleDraweeView.getLayoutParams();
            // These values are the decode size that Fresco uses to resize the cover image.
            int width = pwLp.width == 0
                    ? lp.width
                    : pwLp.width;
            int height = pwLp.height == 0
                    ? lp.height
                    : pwLp.height;

            // Falls back to the original picture URL when there is no cover, and loads nothing
            // when both are empty.
            String cover = TextUtils.isEmpty(KvMoment.videoCover(kv))
                    ? KvMoment.videoOrigPicUrl(kv)
                    : KvMoment.videoCover(kv);
            if (!TextUtils.isEmpty(cover)) {
                FrescoLoader.getInstance()
                        .loadImageWithOptions(simpleDraweeView, Uri.parse(cover),
                                ResizeOptions.forDimensions(width, height));
            }
        }

        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");


            if(videoPlayer.getBackButton() != null) {
                videoPlayer.getBackButton().setVisibility(View.GONE);
            }

            // The play position is the item's data index plus the header count, which is its
            // adapter position: index 2 with one header gives 3. The callback joins the shared
            // play tracker, per-item statistics and back-button visibility toggling.
            videoBuilder
                    .setIsTouchWiget(false)
                    .setThumbImageView(simpleDraweeView)
                    .setUrl(KvMoment.videoUrl(kv))
                    .setVideoTitle(KvMoment.videoTitle(kv))
                    .setCacheWithPlay(false)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setPlayTag(playTag)
                    .setThumbPlay(true)
                    .setMapHeadData(header)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setShrinkImageRes(R.mipmap.standard_video_shrink)
                    .setEnlargeImageRes(R.mipmap.standard_video_enlarge)
                    .setPlayPosition(indexOfMoment(kv)+getHeaderLayoutCount())
                    .setVideoAllCallBack(new CompositeVideoLogger(callbackHelper,new MomentStatisticsLogger(kv),new VisibilityToggler(videoPlayer.getBackButton())))
                    .build(videoPlayer);

        // The holder receives the same adapter position as the player; an item missing from the
        // data gives -1 plus the header count.
        holder.bindVideoView(videoPlayer, indexOfMoment(kv)+getHeaderLayoutCount());

        View view = videoPlayer.getFullscreenButton();
        if (view != null) {
            // Replaces the player's default fullscreen handler with a direct startWindowFullscreen
            // call using the adapter context.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPlayer.startWindowFullscreen(mContext, true, true);
                }
            });
        }
        // Runs on every bind, so a recycled row does not keep showing an error from an earlier
        // item.
        videoPlayer.hideErrorLayout();

    }

    /**
     * Resizes the player through MomentFormatUtils.fitToScreenWidth before its size is copied for
     * the thumbnail.
     */
    private void adjustPlayerLayout(KvMoment kv, StandardGSYVideoPlayer videoPlayer) {
        RelativeLayout.LayoutParams videoLp =
                (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        MomentFormatUtils.fitToScreenWidth(videoPlayer, videoLp);
    }

    @NonNull
    private SimpleDraweeView createThumbView() {
        SimpleDraweeView thumbView = new SimpleDraweeView(mContext);
        GenericDraweeHierarchy hierarchy =
                new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setFadeDuration(300)
                        .setBackground(mContext.getResources().getDrawable(R.color.video_bg_color))
                        .setPlaceholderImage(mContext.getResources().getDrawable(R.color.video_replace_color))
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
        thumbView.setHierarchy(hierarchy);
        return thumbView;
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            default:
                break;
        }
        return false;
    }

    /**
     * Returns the wrapper that drives both auto-play and player release while the list scrolls.
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollWrapper;
    }

    interface VideoReleaseAlgorithm {

    }
}
