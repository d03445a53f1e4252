/*
 * Extends the moment list with a header that shows one moment's video above the list. initData
 * takes the id from the fragment arguments, lets the base list set up, then asks the view model
 * for the detail. The observer registered in registerListeners uses that response to decide
 * whether the header is shown, and the related list is fetched with the same id.
 */
package com.dalvitix.muslim.biz.home.moment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.duowan.basesdk.wup.MS.MomentDetailRsp
import com.dalvitix.muslim.R
import com.dalvitix.muslim.biz.home.moment2.MomentListRequest
import com.dalvitix.muslim.biz.home.moment2.MomentDetailRequest
import com.dalvitix.muslim.biz.home.widget.MomentDetailHeader
import com.yy.network.util.CachePolicy
import com.yy.network.wup.ResponseCode
import com.yy.network.wup.WupResponse

class MomentDetailFragment : MomentListFragment() {

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // activity!! throws if the fragment is not attached when its views are built.
        detailHeader = MomentDetailHeader(activity!!)
        momentAdapter.addHeaderView(detailHeader)
        // One release algorithm instance is shared by the header and the adapter.
        val algorithmImpl = ShallowReleaseAlgorithm()
        if (detailHeader != null) {
            detailHeader.setVideoReleaseAlgorithm(algorithmImpl)
            // headerMoment is assigned only by the detail observer below.
            detailHeader.setChildViewClickListener(View.OnClickListener { v -> onChildClick(momentAdapter, v, 0, headerMoment) })
            detailHeader.setPlayInfo(momentAdapter.playTag, R.id.video_player_view)
        }
        momentAdapter.setVideoReleaseAlgorithm(algorithmImpl)
    }

    override fun registerListeners() {
        super.registerListeners()
        viewModel.detailLiveData.observe(this, Observer<WupResponse> { response->
            if (response == null) return@Observer
            val responseCode = response.responseCode
            val reqId = response.getCode(MomentDetailRequest::class.java)
            val `object` = response.getResult(MomentDetailRequest::class.java)
            val rsp = `object` as MomentDetailRsp?
            if (responseCode == ResponseCode.SUCCESS && reqId >= 0 && rsp != null) {
                val moment = KvMoment.instance(rsp.tMomWrap)
                if (moment == null || TextUtils.isEmpty(KvMoment.videoUrl(moment))) {
                    setHeaderVisibility(false)
                } else {
                    setHeaderVisibility(true)
                    headerMoment = moment
                    detailHeader.setData(moment)
                }
            } else {
                setHeaderVisibility(false)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {

        val bundle = arguments
        // Missing arguments give 0, which loadMomentDetail treats as no detail and hides the
        // header.
        momentId = if (bundle != null) bundle.getLong(ARG_MOMENT_ID) else 0

        // The id is set before the base initData runs, so anything it triggers in requestMoments
        // already sees it.
        super.initData(savedInstanceState)
        loadMomentDetail()
    }

    private fun loadMomentDetail() {
        if (momentId > 0) {
            viewModel.loadDetail(momentId)
        } else {
            setHeaderVisibility(false)
        }
    }

    private fun setHeaderVisibility(visible: Boolean) {
        detailHeader.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun requestMoments() {
        // List pages always bypass the cache and carry this fragment's moment id beside nextId.
        viewModel.request(MomentListRequest(3, nextId.toLong(), momentId), CachePolicy.ONLY_NET)
    }

    companion object {

        private const val ARG_MOMENT_ID = "arg_moment_id"

        /**
         * The id travels in the arguments bundle, so it is still there when the fragment is
         * recreated and initData reads it back.
         */
        fun newInstance(momentId: Long): MomentDetailFragment {
            val args = Bundle()
            args.putLong(ARG_MOMENT_ID, momentId)
            val fragment = MomentDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var momentId: Long = -1
}
