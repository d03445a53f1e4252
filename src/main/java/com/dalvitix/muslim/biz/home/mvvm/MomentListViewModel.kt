/*
 * Turns home feed actions into network calls through the HomeRequestApi repository and hands the
 * results back to the UI. Each method builds a request, wraps the repository's Single in newCall
 * and subscribes to it. List, detail, report and not-interested results land in separate LiveData
 * fields, favor results go out on the EventBus, and share submissions are sent without a callback.
 * Every call except list loading uses network only.
 */
package com.dalvitix.muslim.biz.home.mvvm

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.dralavo.arch.BaseAndroidViewModel
import com.dralavo.arch.CallResult
import com.dralavo.arch.ModuleManager
import com.dralavo.arch.RepositoryCallback
import com.dalvitix.muslim.base.request.BaseWupRequest
import com.dalvitix.muslim.biz.home.moment.KvMoment
import com.dalvitix.muslim.biz.home.moment2.FeedBackRequest
import com.dalvitix.muslim.biz.home.moment2.PostFavorRequest
import com.dalvitix.muslim.biz.home.moment2.MomentDetailRequest
import com.dalvitix.muslim.biz.home.moment2.ReportEvilRequest
import com.dalvitix.muslim.biz.home.moment2.ShareMomentRequest
import com.yy.network.util.CachePolicy
import com.yy.network.wup.WupResponse
import org.greenrobot.eventbus.EventBus

class MomentListViewModel(application: Application) :
    BaseAndroidViewModel(application) {


    /**
     * Looked up by interface, so the implementation behind it depends on what ModuleManager has
     * registered.
     */
    private val repository = ModuleManager.get(HomeRequestApi::class.java)


    fun request(protocol: BaseWupRequest<*>, cachePolicy: CachePolicy) {
        newCall(repository.request(protocol, cachePolicy))
            .subscribe(object : RepositoryCallback<WupResponse> {
                override fun onRepositoryCallback(k: CallResult<WupResponse>) {
                    // The raw response arrives here, and it may be null. Setting value needs the
                    // callback to run on the main thread.
                    momentsLiveData.value = k.data
                }
            })
    }

    val momentsLiveData: MutableLiveData<WupResponse> = MutableLiveData<WupResponse>()

    fun submitProtocol(protocol: ShareMomentRequest) {
        // No callback is given, so the outcome of the share is not reported.
        newCall(repository.request(protocol, CachePolicy.ONLY_NET)).subscribe(null)
    }

    val reportResultLiveData = MutableLiveData<Boolean>()

    fun reportMoment(momId: Long, state: Int, email: String) {
        newCall(repository.request(ReportEvilRequest(state, 1, momId, email), CachePolicy.ONLY_NET)).subscribe(
            object : RepositoryCallback<WupResponse> {
                override fun onRepositoryCallback(k: CallResult<WupResponse>) {
                    // Success means only that a ReportEvilRequest result exists, and null data
                    // yields false.
                    val suc = k.data?.getResult(
                        ReportEvilRequest::class.java
                    ) != null
                    reportResultLiveData.value = suc
                }
            }
        )
    }


    val detailLiveData: MutableLiveData<WupResponse> = MutableLiveData<WupResponse>()

    data class NoInterestResult(val wupResult: WupResponse, val moment: KvMoment)

    val noInterestLiveData: MutableLiveData<NoInterestResult> = MutableLiveData<NoInterestResult>()

    fun favorMoment(moment: KvMoment) {
        // Toggles the favor: an iOperate of 1 sends 0, and any other value sends 1.
        val state = if (moment.iOperate == 1) 0 else 1
        newCall(repository.request(PostFavorRequest(moment.lMomId, state), CachePolicy.ONLY_NET))
            .subscribe(FavorCallback(moment))
    }


    fun loadDetail(momentId: Long) {
        newCall(repository.request(MomentDetailRequest(momentId), CachePolicy.ONLY_NET))
            .subscribe(object : RepositoryCallback<WupResponse> {
                override fun onRepositoryCallback(k: CallResult<WupResponse>) {
                    // MomentDetailFragment observes this field to show or hide its header.
                    detailLiveData.value = k.data
                }
            })
    }


    data class FavorResult(val wupResult: WupResponse, val moment: KvMoment)

    /**
     * Posts to the default EventBus instead of LiveData, so any registered subscriber gets the
     * response paired with the moment it concerns.
     */
    private class FavorCallback(private val moment: KvMoment) :
        RepositoryCallback<WupResponse> {
        override fun onRepositoryCallback(k: CallResult<WupResponse>) {
            EventBus.getDefault().post(
                FavorResult(
                    k.data,
                    moment
                )
            )
        }
    }

    fun markNoInterest(moment: KvMoment, reason: String, other: String?) {
        // The optional other text goes with the reason in one feedback request.
        newCall(repository.request(FeedBackRequest(moment.lMomId, reason, other), CachePolicy.ONLY_NET))
            .subscribe(object : RepositoryCallback<WupResponse> {
                override fun onRepositoryCallback(k: CallResult<WupResponse>) {
                    // The result is paired with the moment marked as not of interest.
                    noInterestLiveData.value = NoInterestResult(k.data, moment)
                }
            })
    }
}
