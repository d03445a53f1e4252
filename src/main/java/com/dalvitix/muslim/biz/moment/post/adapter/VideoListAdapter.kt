/*
 * Binds VideoItem cells that show a Fresco cover loaded from the item's path and a bare
 * clock-style duration. Every cover is forced to the same height, set on each bind.
 */
package com.dalvitix.muslim.biz.moment.post.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dalvitix.muslim.R
import com.dalvitix.muslim.biz.moment.post.PostMediaUtil
import com.dalvitix.muslim.biz.moment.post.pojo.VideoItem
import com.yy.commonutil.util.DisplayUtil
import com.yy.imageloader.FrescoLoader

/**
 * 视频列表适配器
 */
class VideoListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.moment_post_video_list_item) {

    /**
     * Computed once per adapter as a third of the screen width less 1 dp. For example, on a 1080
     * px screen at density 3 this is (1080 - 3) / 3 = 359.
     */
    private val itemHeight: Int = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPx(1f)) / 3;

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindVideoItem(helper, item as VideoItem)
    }

    protected fun bindVideoItem(helper: BaseViewHolder, item: VideoItem) {
        val coverSdv: SimpleDraweeView = helper.getView(R.id.video_cover_sdv)
        val coverParams: ViewGroup.LayoutParams = coverSdv.layoutParams
        // Assigning layoutParams back to the view is what applies the new height. Doing it on
        // every bind keeps recycled views at the same size.
        coverParams.height = itemHeight
        coverSdv.layoutParams = coverParams
        FrescoLoader.loadSimpleImage(coverSdv, item.path)
        // Unlike the audio list, this shows the bare formatDuration text without the resource
        // wrapper.
        helper.setText(R.id.video_duration_tv, PostMediaUtil.formatDuration(item.duration))
    }
}
