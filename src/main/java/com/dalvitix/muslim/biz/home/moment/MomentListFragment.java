/*
 * Home feed screen that pages moments from the server into a recycler list with inline video.
 * initViews builds the ViewModel and adapter, then registerListeners wires LiveData observers,
 * EventBus, scrolling, load-more and pull-to-refresh; initData sends the first request. Every
 * request carries nextId as its cursor, and onListLoaded hands the reply to showMoments, which
 * replaces the rows when nextId is 0 and appends otherwise, before nextId takes the reply's
 * lNextId. Favor, report and not-interested results come back through EventBus or LiveData and
 * patch the matching row or the header moment in place. Playback is paused whenever the fragment
 * pauses, hides or becomes invisible.
 */
package com.dalvitix.muslim.biz.home.moment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.duowan.basesdk.wup.MS.FeedBackRsp;
import com.duowan.basesdk.wup.MS.MomentListRsp;
import com.duowan.basesdk.wup.MS.PostFavorRsp;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseFragment;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.dalvitix.muslim.biz.home.moment2.FeedBackRequest;
import com.dalvitix.muslim.biz.home.moment2.MomentListRequest;
import com.dalvitix.muslim.biz.home.moment2.PostFavorRequest;
import com.dalvitix.muslim.biz.home.mvvm.MomentListViewModel;
import com.dalvitix.muslim.biz.home.share.VideoShareDialog;
import com.dalvitix.muslim.biz.home.share.VideoShareHandler;
import com.dalvitix.muslim.biz.home.widget.MomentDetailHeader;
import com.dalvitix.muslim.biz.home.widget.NotInterestDialog;
import com.dalvitix.muslim.biz.home.widget.ReportDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yy.commonui.widget.BaseRecyclerView;
import com.yy.commonui.widget.MultiStatusView;
import com.dalvitix.muslim.base.thread.ToastUtil;
import com.yy.network.util.CachePolicy;
import com.yy.network.wup.ResponseCode;
import com.yy.network.wup.WupResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.athena.util.toast.ToastUtils;

public class MomentListFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    protected BaseRecyclerView mRecyclerView;
    @BindView(R.id.srl_view)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected MomentListAdapter momentAdapter;
    protected MomentDetailHeader detailHeader;
    protected MomentListViewModel viewModel;
    private VideoShareDialog shareDialog;
    /**
     * Paging cursor sent with each list request: 0 means the first page, after each successful
     * load it takes the reply's lNextId, and a negative value from the server marks the last page.
     */
    protected long nextId;
    /**
     * Moment shown in detailHeader instead of the adapter rows; favor and not-interested results
     * are matched to it by reference, not by id.
     */
    protected KvMoment headerMoment;
    /**
     * One status view reused as the adapter's empty view, with its text switched between the empty
     * and the error message.
     */
    private MultiStatusView statusView;

    private ReportDialog.OnReportClickListener shareItemListener = (int action, String reportType, Object data) -> onShareAction(action, reportType, data);

    private void onShareAction(int action, String reportType, Object data) {
        // The loading indicator stays up until onReportResult hides it, when the report-result
        // LiveData emits.
        showLoading();
        // The cast needs the share handler to pass a KvMoment as data; anything else throws
        // ClassCastException.
        KvMoment moment = (KvMoment) data;
        viewModel.reportMoment(moment.lMomId, action, reportType);

    }

    public static MomentListFragment newInstance() {
        return new MomentListFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_moment;
    }


    // ViewModels are created here
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Scoped to this fragment through ViewModelProviders, so the LiveData observed in
        // registerListeners belongs to this screen.
        viewModel = ViewModelProviders.of(this).get(MomentListViewModel.class);
        statusView = new MultiStatusView(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());


        mRecyclerView.setLayoutManager(manager);
        momentAdapter = new MomentListAdapter(mRecyclerView, true, true, getActivity());
        // The deep rule lets about a third of a video scroll off the top before pausing it,
        // against 15% for the view holder's default shallow rule.
        momentAdapter.setVideoReleaseAlgorithm(new DeepReleaseAlgorithm());
        momentAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mRecyclerView.setAdapter(momentAdapter);

        // Must follow the ViewModel and adapter creation above, since the listeners use both.
        registerListeners();


    }

    protected void registerListeners() {
        // Needed for onFavorResult to receive events; undone in onDestroyView.
        EventBus.getDefault().register(this);
        viewModel.getNoInterestLiveData().observe(this, (result) -> onNoInterestResult(result));
        viewModel.getMomentsLiveData().observe(this, wupResponse -> onListLoaded(wupResponse));
        viewModel.getReportResultLiveData().observe(this, aflag -> onReportResult(aflag));

        mRecyclerView.addOnScrollListener(momentAdapter.getScrollListener());
        // Load-more reuses the current nextId, so the next page continues from the last successful
        // reply.
        momentAdapter.setOnLoadMoreListener(() -> onLoadMore(), mRecyclerView);


        momentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                KvMoment moment = (KvMoment) adapter.getItem(position);
                onChildClick(adapter, view, position, moment);
            }

        });
        mSwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    /**
     * Drops a moment the user marked as not interesting once the server accepts it: the header
     * moment hides the header, any other is found by equals in the adapter data and removed. Video
     * playback is released first so a player in the removed row does not keep running. A null
     * network result does nothing and shows no toast.
     */
    private void onNoInterestResult(MomentListViewModel.NoInterestResult momentResult) {
        if(momentResult.getWupResult() != null){
            ResponseCode code = momentResult.getWupResult().getResponseCode();
            int wupCode = momentResult.getWupResult().getCode(FeedBackRequest.class);
            FeedBackRsp rsp = (FeedBackRsp) momentResult.getWupResult().getResult(FeedBackRequest.class);
            KvMoment moment = momentResult.getMoment();
            // Same success test as onListLoaded and onFavorResult: transport SUCCESS, a
            // non-negative per-request code and a parsed reply must all hold.
            if (code == ResponseCode.SUCCESS && wupCode >= 0 && rsp != null) {
                if(moment == headerMoment){
                    if(detailHeader!=null){
                        GSYVideoManager.releaseAllVideos();
                        detailHeader.setVisibility(View.GONE);
                    }
                }else{
                    if(momentAdapter.getData().size() > 0 && moment != null) {
                        int position = momentAdapter.getData().indexOf(moment);
                        if(position >=0){
                            GSYVideoManager.releaseAllVideos();
                            momentAdapter.remove(position+ momentAdapter.getHeaderLayoutCount());
                        }
                    }
                }
            } else {
                ToastUtil.showText("fail");
            }
        }


    }

    private void onListLoaded(WupResponse momentResult) {
        // Stopped before the null check so the pull-to-refresh spinner clears even when no
        // response is delivered.
        mSwipeRefreshLayout.setRefreshing(false);
        if (momentResult == null) {
            return;
        }

        ResponseCode code = momentResult.getResponseCode();
        int wupCode = momentResult.getCode(MomentListRequest.class);
        MomentListRsp rsp = (MomentListRsp) momentResult.getResult(MomentListRequest.class);
        if (code == ResponseCode.SUCCESS && wupCode >= 0 && rsp != null) {
            // showMoments runs before nextId is updated, so it still sees the cursor of this
            // request and can tell the first page (0) from later ones.
            showMoments(rsp);
            nextId = rsp.lNextId;
        } else {
            onLoadError(code);
        }
    }

    /**
     * Unboxes the LiveData value, so a null would throw NullPointerException; it also hides the
     * spinner shown by onShareAction.
     */
    private void onReportResult(Boolean aBoolean) {
        hideLoading();
        ToastUtils.showToastResource(aBoolean ? R.string.report_tip : R.string.report_fail);
    }

    private void onLoadMore() {
        StatisticsManager.getInstance().onEvent("HomeVideoScroll");
        requestMoments();
    }


    private void onRefresh() {
        StatisticsManager.getInstance().onEvent("HomeVideoRefresh");
        // Resetting the cursor makes showMoments replace the list instead of appending to it.
        nextId = 0;
        requestMoments();
    }

    /**
     * Delivered on the main thread by EventBus after favorMoment; the like state is toggled
     * locally instead of reloading the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorResult(MomentListViewModel.FavorResult favorResult) {
        if (favorResult == null) {
            return;
        }
        WupResponse wupResult = favorResult.getWupResult();
        ResponseCode code = wupResult.getResponseCode();
        int wupCode = wupResult.getCode(PostFavorRequest.class);
        PostFavorRsp rsp = (PostFavorRsp) wupResult.getResult(PostFavorRequest.class);
        if (code == ResponseCode.SUCCESS && wupCode >= 0 && rsp != null) {
            KvMoment moment = favorResult.getMoment();
            if (moment == headerMoment) {
                int operateFlag = moment.iOperate;
                int likeCount = moment.iFavorNum;
                // Toggle example: liked with 5 likes becomes unliked with 4, and unliked becomes
                // liked with one more. The count is clamped at 0, so unliking at 0 stays 0.
                if (operateFlag == 1) {
                    operateFlag = 0;
                    likeCount--;
                    likeCount = likeCount <= 0 ? 0 : likeCount;
                } else {
                    likeCount++;
                    operateFlag = 1;
                }
                moment.iFavorNum = likeCount;
                moment.iOperate = operateFlag;

                // The header moment's like views are looked up at adapter position 0.
                TextView favorNumView = (TextView) momentAdapter.getViewByPosition(0, R.id.favor_num_tv);
                ImageView favorView = (ImageView) momentAdapter.getViewByPosition(0, R.id.favor_iv);
                momentAdapter.bindFavor(favorNumView, favorView, moment);


            } else {
                // Toggles the adapter's own instance, so the visible row reflects the new state. A
                // moment that is not in this list is left to the list that holds it.
                int positiion = findPositionById(moment.lMomId);
                if (positiion < 0) {
                    return;
                }
                moment = momentAdapter.getData().get(positiion);

                int operateFlag = moment.iOperate;
                int likeCount = moment.iFavorNum;

                if (operateFlag == 1) {
                    operateFlag = 0;
                    likeCount--;
                    likeCount = likeCount <= 0 ? 0 : likeCount;
                } else {
                    likeCount++;
                    operateFlag = 1;
                }
                moment.iFavorNum = likeCount;
                moment.iOperate = operateFlag;

                // getViewByPosition takes adapter positions, which count header views; with one
                // header, data index 3 is position 4.
                int itemPosition = momentAdapter.getHeaderLayoutCount() + positiion;
                TextView favorNumView = (TextView) momentAdapter.getViewByPosition(itemPosition, R.id.favor_num_tv);
                ImageView favorView = (ImageView) momentAdapter.getViewByPosition(itemPosition, R.id.favor_iv);
                momentAdapter.bindFavor(favorNumView, favorView, moment);

            }

        } else {
            // A missing network gets its own message; every other failure shows a generic one.
            if (code == ResponseCode.ERR_NET_NULL) {
                ToastUtils.showToastResource(R.string.net_error_tip);
            } else {
                ToastUtils.showToast("fail");
            }
        }

    }

    /**
     * Linear scan on lMomId. It returns -1 when there is no match or the list is
     * empty.
     */
    private int findPositionById(long id) {
        if (momentAdapter.getData() != null && momentAdapter.getData().size() > 0) {
            int count = momentAdapter.getData().size();
            for (int i = 0; i < count; i++) {
                KvMoment moment = momentAdapter.getData().get(i);
                if (moment != null && moment.lMomId == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Starts paging from the first page.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        nextId = 0;
        requestMoments();
    }

    protected void onChildClick(BaseQuickAdapter adapter, View view, int position, KvMoment moment) {
        // Both the like count and the like icon trigger a like; any other child id is ignored.
        switch (view.getId()) {
            case R.id.favor_num_tv:
            case R.id.favor_iv:
                likeMoment(moment);
                break;
            case R.id.share_num_iv:
                showShare(adapter, position, moment);
                break;
            case R.id.user_icon_sdv:
                onUserNameClick(moment);
                break;
            default:
                break;
        }
    }

    private void likeMoment(KvMoment moment) {
        if (moment != null) {
            StatisticsManager.getInstance().onEvent("HomeVideoLike", String.valueOf(moment.lMomId));
            // The outcome returns through EventBus to onFavorResult.
            viewModel.favorMoment(moment);
        }
    }


    private void onUserNameClick(KvMoment moment) {
        if (moment != null) {
            StatisticsManager.getInstance().onEvent("HomeVideoUserNameClick", String.valueOf(moment.lMomId));
        }
    }

    /**
     * Builds a new dialog per click and shows it only when the row's share count view is found;
     * the statistic is logged even if no dialog appears. The handler gets this fragment's report
     * and not-interested callbacks, which lead to onShareAction and markNoInterest.
     */
    private void showShare(BaseQuickAdapter adapter, int position, KvMoment moment) {
        if (moment != null) {
            StatisticsManager.getInstance().onEvent("HomeVideoShare", String.valueOf(moment.lMomId));
        }

        shareDialog = new VideoShareDialog(getActivity());
        TextView shareView = (TextView) adapter.getViewByPosition(position, R.id.share_num_tv);
        if (shareView != null) {
            VideoShareHandler handler = new VideoShareHandler(getActivity(), viewModel, shareView, moment);
            handler.setReportCallback(shareItemListener);
            handler.setNotInterestedCallback(new NotInterestDialog.OnReasonSelectedListener() {
                @Override
                public void onReasonSelected(String reason, String extra, Object data) {
                    // The server's answer returns through the LiveData observed by
                    // onNoInterestResult.
                    if (data != null) {
                        KvMoment moment = (KvMoment) data;
                        viewModel.markNoInterest(moment, reason, extra);
                    }

                }
            });
            shareDialog.setListener(handler);
            shareDialog.show();
        }
    }


    protected void requestMoments() {
        MomentListRequest momentListRequest = new MomentListRequest(2, nextId, AccountModel.INSTANCE.getUid());
        // The reply arrives through the moments LiveData in onListLoaded.
        viewModel.request(momentListRequest, CachePolicy.ONLY_NET);
    }

    /**
     * A first-page failure swaps in the status view and stops paging; a later-page failure only
     * marks the load-more footer as failed, keeping the rows already shown.
     */
    private void onLoadError(ResponseCode errCode) {
        if (nextId == 0) {
            if (errCode == ResponseCode.ERR_NET_NULL) {
                statusView.setEmptyText("net error");
            } else {
                statusView.setEmptyText("Data empty");
            }
            momentAdapter.setEmptyView(statusView);
            momentAdapter.loadMoreEnd(false);
        } else {
            momentAdapter.loadMoreFail();
        }
    }


    /**
     * Applies one page of results according to the cursor that requested it.
     */
    private void showMoments(MomentListRsp rsp) {
        ArrayList<KvMoment> data = KvMoment.momentConvert(rsp.vMomWrap);
        if (data == null || data.size() == 0) {
            // show empty view when first page has no data
            if (nextId == 0) {
                // The empty view appears only when no rows exist, so an empty refresh leaves the
                // old rows in place.
                if (momentAdapter.getData().size() <= 0) {
                    statusView.setEmptyText("Data empty");
                    momentAdapter.setEmptyView(statusView);
                    momentAdapter.loadMoreEnd(false);
                }
            } else {
                // An empty later page ends the current load but keeps load-more on; only a
                // negative lNextId below ends paging.
                momentAdapter.loadMoreComplete();
                momentAdapter.setEnableLoadMore(true);
            }
        } else {
            if (nextId == 0) {
                // Playback stops before the rows are replaced so no video keeps playing for a
                // discarded row.
                GSYVideoManager.instance().stop();
                momentAdapter.setNewData(data);
                momentAdapter.loadMoreComplete();
            } else {
                momentAdapter.addData(data);
                momentAdapter.loadMoreComplete();
                momentAdapter.setEnableLoadMore(true);
            }

        }

        // Runs after both branches above, so a negative cursor ends paging even where they
        // re-enabled load-more.
        if (rsp.lNextId < 0) {
            momentAdapter.loadMoreEnd();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The shared player is paused here, on hide and on losing user visibility, covering each
        // way the screen leaves view.
        GSYVideoManager.onPause();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {

            GSYVideoManager.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in registerListeners; after this no favor events reach the
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
