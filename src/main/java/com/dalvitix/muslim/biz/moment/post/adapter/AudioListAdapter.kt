/*
 * Binds AudioItem rows into moment_post_audio_list_item, showing each name and its duration
 * formatted through the music_duration resource.
 */
package com.dalvitix.muslim.biz.moment.post.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalvitix.muslim.R
import com.dalvitix.muslim.biz.moment.post.PostMediaUtil
import com.dalvitix.muslim.biz.moment.post.pojo.AudioItem

/**
 * 音频列表适配器
 */
class AudioListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.moment_post_audio_list_item) {
    /**
     * The adapter is typed on Any, so this cast throws ClassCastException if the list holds
     * anything other than AudioItem.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindAudioItem(helper, item as AudioItem)
    }

    protected fun bindAudioItem(helper: BaseViewHolder, item: AudioItem) {
        helper.setText(R.id.audio_name_tv, item.name)
        helper.setText(R.id.audio_duration_tv, PostMediaUtil.formatDurationText(item.duration))
    }
}
