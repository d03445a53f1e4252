package com.dalvitix.muslim.biz.moment.post.pojo

import android.support.annotation.Keep
import java.io.Serializable

/**
 * 本地视频文件
 */
@Keep
class VideoItem(var name: String, var path: String, var duration: Long, var size: Long) : Serializable
