/*
 * Shows materials as a two-column grid with a banner header, pull-to-refresh and load-more paging.
 * The fragment asks the view model to load pages and categories, and the results return through
 * two LiveData observers. Those observers update the adapter, the status view and the paging
 * state. mCurrPage and totalPages change only on network results, so cached first-page data shows
 * content without moving paging.
 */
package com.dalvitix.muslim.biz.material.list;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dralavo.arch.ComponentRegistry;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseFragment;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.biz.material.list.adapter.MaterialListAdapter;
import com.dalvitix.muslim.biz.material.list.pojo.GetMaterialCateRsp;
import com.dalvitix.muslim.biz.material.list.pojo.MaterialListBanner;
import com.dalvitix.muslim.biz.material.list.widget.MaterialListHeaderLayout;
import com.dalvitix.muslim.biz.material.pojo.MaterialListRsp;
import com.yy.bimodule.resourceselector.resource.widget.SpaceItemDecoration;
import com.yy.commonui.widget.MultiStatusView;
import com.yy.commonutil.util.DisplayUtil;
import com.yy.network.util.DataFrom;

public class MaterialListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private MaterialListAdapter adapter;

    // page info
    private int totalPages = Integer.MAX_VALUE;
    /**
     * Last page number confirmed by a network response; load-more asks for the page after it.
     */
    private int mCurrPage = 1;

    private MultiStatusView statusView;
    private MaterialListHeaderLayout headerLayout;

    private MaterialListViewModel viewModel;

    public static MaterialListFragment newInstance() {
        return new MaterialListFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        statusView = new MultiStatusView(getActivity());
        // 1: loading
        statusView.setStatus(1);

        adapter = new MaterialListAdapter(getActivity());
        // The status view is the adapter's empty view, so the loading, error and content states
        // are shown through it.
        adapter.setEmptyView(statusView);

        // RecyclerView
        SpaceItemDecoration dividerItemDecoration = new SpaceItemDecoration(DisplayUtil.dipToPx(10.0F), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setShowFirstDivider(true);
        dividerItemDecoration.setShowLastDivider(true);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Two columns; the decoration adds 10dp vertical spacing, including before the first item
        // and after the last.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(adapter);

        // 设置header
        headerLayout = new MaterialListHeaderLayout(getActivity());
        adapter.addHeaderView(headerLayout);
        headerLayout.setVisibility(View.GONE);

        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        // 设置上拉加载更多
        adapter.setOnLoadMoreListener(this::loadNextPage, mRecyclerView);
        // 设置点击 banner 的回调
        headerLayout.setBannerClickListener(this::onBannerClick);

        // Scoped to this fragment, so the view model and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(MaterialListViewModel.class);
        // The getters create the LiveData objects that the view model's callbacks post into, so
        // they must run before any load below starts.
        viewModel.getMaterialListData().observe(this, this::onMaterialListChanged);
        viewModel.getMaterialCateData().observe(this, this::showBanners);

        mCurrPage = 1;
        loadPage(1);
        loadMaterialCate();

    }

    /**
     * Reloads page 1 and the banners; because the page is 1, its result replaces the adapter data
     * instead of appending to it.
     */
    private void onRefresh() {
        // 1: loading
        statusView.setStatus(1);
        loadPage(1);
        loadMaterialCate();
    }

    /**
     * Load-more trigger; loadPage ends paging instead of requesting once the next page passes
     * totalPages.
     */
    private void loadNextPage() {
        loadPage(mCurrPage + 1);
    }

    private void onBannerClick(MaterialListBanner banner) {
        // Logs the click with the banner id, then navigates to the banner url through the
        // registered activity tracker.
        StatisticsManager.getInstance().onEvent("VideoTabHeaderBannerClick", banner.biId);
        ActivityTracker tracker = ComponentRegistry.get(ActivityTracker.class);
        tracker.navigate(getActivity(), banner.url);
    }

    private void onMaterialListChanged(MaterialListRsp rsp) {
        // The view model posts null on a request error; a null response or null list shows the
        // error state.
        if (rsp == null || rsp.list == null) {
            // 2: error
            statusView.setStatus(2);
        } else {
            showMaterialList(rsp);
            // 0: content
            statusView.setStatus(0);
        }
        // Both spinners are stopped on every outcome, so a failed load does not leave refresh or
        // load-more running.
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
    }

    private void showBanners(GetMaterialCateRsp rsp) {
        // A null response, posted on error, keeps the banners already shown.
        if (rsp != null) {
            headerLayout.setBannerList(rsp.banner);
        }
    }

    private void loadMaterialCate() {
        viewModel.loadMaterialCate();
    }

    private void loadPage(int page) {
        // totalPages starts at Integer.MAX_VALUE, so paging stays open until a network response
        // sets it. Example: with totalPages 3 and mCurrPage 3, load-more asks for page 4, which
        // ends paging without a request.
        if (page > totalPages) {
            adapter.loadMoreEnd();
            return;
        }
        viewModel.loadPage(page);
    }

    private void showMaterialList(MaterialListRsp rsp) {
        if (rsp != null) {
            // An empty list leaves the adapter unchanged; page 1 replaces the data and later pages
            // append.
            if (rsp.list.size() > 0) {
                if (rsp.mCurrPage == 1) {
                    adapter.setNewData(rsp.list);
                } else {
                    adapter.addItems(rsp.list);
                }
            }
            // Example: a cached page 1 followed by the network page 1 shows items twice, but only
            // the second sets mCurrPage to 1 and totalPages from the server.
            if (rsp.dataFrom == DataFrom.Net) {
                mCurrPage = rsp.mCurrPage;
                totalPages = rsp.totalPageCount;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.material_list_fragment;
    }
}
