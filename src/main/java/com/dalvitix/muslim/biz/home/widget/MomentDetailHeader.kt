/*
 * Shows one moment as a detail header: a video player with a cover image, the author's nickname
 * and avatar, a favor count and a share count. setData passes a single KvMoment to the bind
 * helpers, and each helper overwrites what it shows, so calling it again rebinds the header.
 * bindVideo fits the player to the screen width, builds a cover view to use as the thumbnail,
 * configures the GSY player and attaches a release check that can pause playback. setPlayInfo must
 * run before setData because bindVideo reads playTag and playPosition at that moment. The release
 * check reads videoReleaseAlgorithm only when it runs.
 */
package com.dalvitix.muslim.biz.home.widget

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.dalvitix.muslim.R
import com.dalvitix.muslim.biz.home.moment.CompositeVideoLogger
import com.dalvitix.muslim.biz.home.moment.KvMoment
import com.dalvitix.muslim.biz.home.moment.MomentFormatUtils
import com.dalvitix.muslim.biz.home.moment.MomentStatisticsLogger
import com.dalvitix.muslim.biz.home.moment.MomentViewHolder
import com.dalvitix.muslim.biz.home.moment.VideoReleaseScrollListener
import com.dalvitix.muslim.biz.home.moment.VisibilityToggler
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.yy.imageloader.FrescoLoader

class MomentDetailHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defAttr: Int = 0) :
        RelativeLayout(context, attrs, defAttr) {

    private  var userIconView: SimpleDraweeView
    private  var videoPlayer: MStandardVideoPlayer
    private  var moreTipsText: TextView
    private  var nicknameText: TextView
    private  var favorIcon: ImageView
    private  var favorNumText: TextView
    private  var shareIcon: ImageView
    private  var shareNumText: TextView
    private  var moreIcon: ImageView

    /**
     * Stays null until setVideoReleaseAlgorithm is called; while it is null, the release check
     * treats the decision as false and never pauses playback.
     */
    private var videoReleaseAlgorithm: MomentViewHolder.VideoReleaseAlgorithm? = null

    init {
        // Inflating with this as the root attaches the layout, so the findViewById calls below can
        // find its children. Each non-null view field has no initializer and must be assigned in
        // this block.
        inflate(context, R.layout.layout_moment_detail_header, this)
        userIconView = findViewById<SimpleDraweeView>(R.id.user_icon_sdv)
        videoPlayer = findViewById<MStandardVideoPlayer>(R.id.video_player_view)
        moreTipsText = findViewById<TextView>(R.id.list_more_tips_tv)
        nicknameText = findViewById<TextView>(R.id.nickname_tv)
        favorIcon = findViewById<ImageView>(R.id.favor_iv)
        favorNumText = findViewById<TextView>(R.id.favor_num_tv)
        shareIcon = findViewById<ImageView>(R.id.share_num_iv)
        shareNumText = findViewById<TextView>(R.id.share_num_tv)
        moreIcon = findViewById<ImageView>(R.id.more_iv)

        setBackgroundColor(resources.getColor(R.color.white))
        // For example, a string "More" becomes "- More -".
        moreTipsText.text = "- " + resources.getString(R.string.moment_video_detail_more) +  " -"
    }

    fun setVideoReleaseAlgorithm(algorithm : MomentViewHolder.VideoReleaseAlgorithm){
        this.videoReleaseAlgorithm = algorithm
    }

    fun setData(kvMoment: KvMoment) {
        //视频
        bindVideo(kvMoment)
        //昵称
        nicknameText.text = kvMoment.authorNick
        //用户图标
        loadUserIcon(kvMoment, userIconView)
        //点赞
        bindFavor(favorNumText, favorIcon, kvMoment)
        //分享
        bindShareNum(shareNumText, kvMoment)

    }

    private fun bindFavor(textView: TextView, icon: View, moment: KvMoment) {
        icon.isSelected = moment.isFavored
        bindFavorNum(textView, moment)
    }

    /**
     * A count of zero or less shows empty text but leaves the view visible, so the favor icon
     * keeps its place. For example, 0 shows "", and 12 shows "12".
     */
    private fun bindFavorNum(textView: TextView, moment: KvMoment) {
        if (moment.iFavorNum > 0) {
            textView.text = moment.iFavorNum.toString()
        } else {
            textView.text = ""
        }
    }

    /**
     * Unlike the favor count, a count of zero or less also hides the text with GONE, so it takes
     * no space in the layout.
     */
    private fun bindShareNum(textView: TextView, moment: KvMoment) {
        if (moment.iShareNum > 0) {
            textView.text = moment.iShareNum.toString()
            textView.visibility = View.VISIBLE
        } else {
            textView.text = ""
            textView.visibility = View.GONE
        }
    }

    private fun loadUserIcon(moment: KvMoment, view: SimpleDraweeView) {
        // A null icon URL becomes an empty string and is still parsed and passed to the loader.
        val icon = KvMoment.userIcon(moment) ?: ""
        FrescoLoader.getInstance().loadImage(view, Uri.parse(icon))
    }

    /**
     * Sizes the player, then uses that size for the cover view and the decode size of its image,
     * so the player must be fitted before its layout params are read.
     */
    private fun bindVideo(moment: KvMoment) {
        //设置前， 根据视频的宽高比率适配父容器宽度（前提： 视频宽高比率是已知的）
        MomentFormatUtils.fitToScreenWidth(videoPlayer, videoPlayer.layoutParams as RelativeLayout.LayoutParams)
        // The params are read again after fitToScreenWidth so they carry the fitted width and
        // height.
        val layoutParams = videoPlayer.layoutParams as RelativeLayout.LayoutParams
        //设置前，获取视频宽高值
        val videoViewLayoutParams = RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height)
        //控制view的排列方式
        videoViewLayoutParams.addRule(RelativeLayout.RIGHT_OF)

        val simpleDraweeView = createCoverView()
        simpleDraweeView.layoutParams = videoViewLayoutParams

        // lp is the object just assigned, so width and height here are the fitted player size.
        val lp = simpleDraweeView.layoutParams
        val width = lp.width
        val height = lp.height

        //TODO 封面占位图
        val url = if (TextUtils.isEmpty(KvMoment.videoCover(moment))) KvMoment.videoOrigPicUrl(moment) else KvMoment.videoCover(moment)
        // If both the cover URL and the original picture URL are empty, nothing is loaded and the
        // placeholder colour stays.
        if (!TextUtils.isEmpty(url)) {
            // ResizeOptions decodes the image at the view size. A zero dimension falls back to the
            // value in videoViewLayoutParams.
            FrescoLoader.getInstance().loadImageWithOptions(simpleDraweeView, Uri.parse(url), ResizeOptions.forDimensions(if (width == 0) videoViewLayoutParams.width else width, if (height == 0) videoViewLayoutParams.height else height))
        }

        // Passed below through setMapHeadData as headers for the video request.
        val header = HashMap<String, String>()
        header["ee"] = "33"

        videoPlayer.backButton?.visibility = View.GONE

        // setPlayTag uses the playTag value at this moment. setPlayPosition(0) is the position
        // that the release check compares with GSYVideoManager's playPosition. Callbacks go to a
        // CompositeVideoLogger built from the moment's statistics logger and a VisibilityToggler
        // for the back button.
        GSYVideoOptionBuilder()
                .setIsTouchWiget(false)  //点击进度条，视频等
                .setThumbImageView(simpleDraweeView)
                .setUrl(KvMoment.videoUrl(moment))
                .setVideoTitle(KvMoment.videoTitle(moment))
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
                .setPlayPosition(0)
                .setVideoAllCallBack(CompositeVideoLogger(MomentStatisticsLogger(moment),VisibilityToggler(videoPlayer.backButton)))
                .build(videoPlayer)
        // Replaces the fullscreen button's click handling and calls startWindowFullscreen with
        // both flags set to true.
        videoPlayer.fullscreenButton?.setOnClickListener {
            //直接横屏
            videoPlayer.startWindowFullscreen(context, true, true)
        }
        videoPlayer.hideErrorLayout()
        // The check returns true only when GSYVideoManager's playPosition is 0, an algorithm is
        // set, and the algorithm returns true for the player's on-screen y and measured height. In
        // that case it first pauses playback. The check is stored as a tag under the playPosition
        // key.
        videoPlayer.setTag(playPosition, VideoReleaseScrollListener.VideoReleasable {
            val videoManager = GSYVideoManager.instance()
            if (videoManager.playPosition == 0) {
                // Writes into the shared mLocation array rather than a new one; index 1 is the y
                // coordinate on screen.
                videoPlayer.getLocationOnScreen(mLocation)
                val location = mLocation[1]
                val decide = videoReleaseAlgorithm?.shouldRelease(location, videoPlayer.measuredHeight) ?: false
                if (decide) {
                    GSYVideoManager.onPause()
                    return@VideoReleasable true
                }
                return@VideoReleasable false
            } else {
                return@VideoReleasable false
            }
        })

    }

    /**
     * All five views share one listener, so the listener must tell them apart by the view.
     * nicknameText and shareNumText get no listener.
     */
    fun setChildViewClickListener(clickListener: View.OnClickListener) {
        userIconView.setOnClickListener(clickListener)
        favorIcon.setOnClickListener(clickListener)
        favorNumText.setOnClickListener(clickListener)
        shareIcon.setOnClickListener(clickListener)
        moreIcon.setOnClickListener(clickListener)
    }

    private fun createCoverView(): SimpleDraweeView {
        val draweeView = SimpleDraweeView(context)
        val DEFAULT_ROUNDING_PARAMS = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE
        // The cover fades in over 300 ms on the video_bg_color background. Until the image loads,
        // the video_replace_color placeholder is drawn centred inside, and the loaded image is
        // centre-cropped to fill the view.
        draweeView.setHierarchy(GenericDraweeHierarchyBuilder(context.resources)
                .setFadeDuration(300)
                .setBackground(context.resources.getDrawable(R.color.video_bg_color))
                .setPlaceholderImage(resources.getDrawable(R.color.video_replace_color))
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build())
        return draweeView
    }

    /**
     * These default to "" and 0 until setPlayInfo is called.
     */
    private var playTag: String? = ""
    private var playPosition = 0
    fun setPlayInfo(playTag: String?, playPosition: Int) {
        this.playTag = playTag
        this.playPosition = playPosition
    }

    /**
     * A scratch array that getLocationOnScreen fills inside the release check: index 0 is x, index
     * 1 is y.
     */
    private  val mLocation = IntArray(2)


}
