package com.dalvitix.muslim.biz.moment.post.pojo

import android.support.annotation.Keep
import java.io.Serializable

@Keep
class AudioItem(var name: String, var path: String, var duration: Long, var size: Long) : Serializable
