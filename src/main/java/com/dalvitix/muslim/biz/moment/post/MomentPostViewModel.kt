/*
 * Sends the post-moment and post-music requests and publishes each outcome through its own
 * LiveData, which MomentPostActivity observes. Each post method builds a request and runs it
 * through WupManager2. On response it stores the typed result when the code is non-negative and a
 * result is present, and null otherwise, so observers treat null as failure.
 */
package com.dalvitix.muslim.biz.moment.post

import android.arch.lifecycle.MutableLiveData

import com.duowan.basesdk.wup.MS.Music
import com.duowan.basesdk.wup.MS.PostMomentRsp
import com.duowan.basesdk.wup.MS.PostMusicRsp
import com.duowan.basesdk.wup.MS.VideoBase
import com.dralavo.arch.BaseViewModel
import com.dalvitix.muslim.biz.moment.post.request.PostMomentRequest
import com.dalvitix.muslim.biz.moment.post.request.PostMusicRequest
import com.yy.network.wup.ResponseCallback
import com.yy.network.wup.WupManager2
import com.yy.network.wup.WupResponse

class MomentPostViewModel : BaseViewModel() {
    /**
     * LiveData keeps its last value, so an observer attached later still receives the latest
     * result.
     */
    private var momentResult = MutableLiveData<PostMomentRsp>()
    private var musicResult = MutableLiveData<PostMusicRsp>()

    fun getMomentResult(): MutableLiveData<PostMomentRsp> {
        return momentResult
    }

    fun getMusicResult(): MutableLiveData<PostMusicRsp> {
        return musicResult
    }

    fun postVideoMoment(videoBase: VideoBase) {
        WupManager2.create(PostMomentRequest(videoBase))
                .execute(object : ResponseCallback {
                    override fun onResponse(response: WupResponse) {
                        val code = response.getCode(PostMomentRequest::class.java)
                        val rsp = response.getResult(PostMomentRequest::class.java) as PostMomentRsp?
                        if (code >= 0 && rsp != null) {
                            momentResult.value = rsp
                        } else {
                            momentResult.value = null
                        }
                    }
                })
    }

    fun postMusic(audioBase: Music) {
        WupManager2.create(PostMusicRequest(audioBase)).execute(object : ResponseCallback {
            override fun onResponse(response: WupResponse) {
                val code = response.getCode(PostMusicRequest::class.java)
                val rsp = response.getResult(PostMusicRequest::class.java) as PostMusicRsp?
                if (code >= 0 && rsp != null) {
                    // Assigning value notifies the observers registered by the activity.
                    musicResult.value = rsp
                } else {
                    musicResult.value = null
                }
            }
        })
    }

}
