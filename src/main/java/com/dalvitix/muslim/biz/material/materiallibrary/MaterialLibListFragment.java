/*
 * Shows one material category as a two-column staggered grid of TuKuDetail images, with an
 * optional header of sub-category tags. MaterialListPresenter loads the data and calls back
 * through the MaterialListView methods here. Pull-to-refresh, load-more, the status view's retry
 * and header tag taps all reload through loadDataByTag with the current tagValue. In crop mode
 * (imageProgress 1) a tap downloads the original image into the temp cache and returns its path as
 * the activity result. In the other mode, onActivityResult accepts list state handed back by
 * another screen.
 */
package com.dalvitix.muslim.biz.material.materiallibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.duowan.basesdk.fileloader.FileCallback;
import com.duowan.basesdk.fileloader.FileLoader;
import com.duowan.basesdk.util.AppUtils;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseMvpFragmentWrapper;
import com.dalvitix.muslim.biz.material.materiallibrary.adapter.MaterialLibRvAdapter;
import com.dalvitix.muslim.biz.material.materiallibrary.widget.FlowLayoutHeader;
import com.dalvitix.muslim.biz.material.materiallibrary.widget.GridSpacingItemDecoration;
import com.dalvitix.muslim.biz.material.pojo.MorePreviewData;
import com.dalvitix.muslim.biz.material.pojo.TuKuDetail;
import com.yy.commonui.widget.MultiStatusView;
import com.yy.commonutil.util.AppCacheFileUtil;
import com.yy.commonutil.util.DisplayUtil;
import com.dalvitix.muslim.base.thread.ToastUtil;
import com.yy.commonutil.util.LoadType;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.athena.util.toast.ToastUtils;

public class MaterialLibListFragment extends BaseMvpFragmentWrapper<MaterialListPresenter, MaterialListView> implements
        View.OnClickListener,
        MaterialLibRvAdapter.PreviewDataProvider,
        MaterialListView,
        FlowLayoutHeader.HeaderItemClickListener {

    private MultiStatusView statusView;
    private PtrClassicFrameLayout refreshLayout;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private MaterialLibRvAdapter adapter;
    /**
     * Category sent with every load; read from the arguments in initData.
     */
    public String cate;
    private MaterialListPresenter presenter2;
    /**
     * Mode read from the arguments, 2 when absent; 1 installs the crop-pick tap handler.
     */
    public int imageProgress;
    /**
     * Selected sub-category tag; null until a header tag is tapped, and passed with every
     * tag-aware load.
     */
    public String tagValue;
    private FlowLayoutHeader headerLayout;
    /**
     * Header index of tagValue, reapplied to the header when the status view retries.
     */
    public int tagPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only results for request 0 whose progress extra is 2 or absent, since the
        // default is 2; results carrying 1 are ignored here.
        if (resultCode == Activity.RESULT_OK
                && data != null
                && requestCode == 0
                && 2 == data.getIntExtra("ext_image_progress", 2)) {
            // The returned list, page and index replace the grid's contents, the presenter's next
            // page and the scroll position, so paging continues from the state the other screen
            // returned.
            ArrayList<TuKuDetail> datalist = (ArrayList<TuKuDetail>) data.getSerializableExtra("unitdatalist");
            adapter.setNewData(datalist);
            int page = data.getIntExtra("currpage", 0);
            int index = data.getIntExtra("index", 0);
            presenter2.setNextPage(page);
            mRecyclerView.scrollToPosition(index);
        }
    }

    /**
     * These argument keys are the ones initData reads back.
     */
    public static MaterialLibListFragment newInstance(String cate, int imageProgress) {
        MaterialLibListFragment f = new MaterialLibListFragment();
        Bundle args = new Bundle();
        args.putString("ext_cate", cate);
        args.putInt("ext_image_progress", imageProgress);
        f.setArguments(args);
        return f;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.material_lib_list_fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // initData uses these views, so this method must have run first.
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_frame_layout);
        mRecyclerView = (RecyclerView) findView(R.id.blv_content);
        // Built in code rather than found in the layout; initData installs it as the adapter's
        // empty view.
        statusView = new MultiStatusView(getActivity());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing progress value defaults to 2, the non-crop mode.
        imageProgress = getArguments().getInt("ext_image_progress", 2);
        cate = getArguments().getString("ext_cate");
        adapter = new MaterialLibRvAdapter(getActivity(), imageProgress);
        presenter2 = getPresenter();
        // The presenter keeps the category so that refresh and load-more can read it back with
        // getCategory.
        presenter2.setCategory(cate);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(DisplayUtil.dipToPx(5f));
        mRecyclerView.addItemDecoration(itemDecoration);
        // Two vertical columns; the decoration above adds 5dp spacing, converted to pixels.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setEmptyView(statusView);
        adapter.setPreviewDataProvider(this);
        // Crop mode (1) returns a tapped image at once; otherwise the adapter's own listener opens
        // the preview, where the image is saved or shared.
        if (imageProgress == 1) adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (AppUtils.isRapidRepeat()) {
                    return;
                }
                // Uses the fragment's typed adapter field rather than the callback parameter of
                // the same name.
                MaterialLibRvAdapter listAdapter = MaterialLibListFragment.this.adapter;
                // Negative positions, an empty list and positions past the item count are ignored;
                // getItem can still return null, which is checked next.
                if (position < 0 || listAdapter.isEmpty() || position >= listAdapter.getItemCount()) {
                    return;
                }
                TuKuDetail itemData = (TuKuDetail) listAdapter.getItem(position);
                if (itemData == null) {
                    return;
                }
                downloadDetail(itemData);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The first load asks for page 1 with no tag and also requests the tag list for the
        // header.
        presenter2.loadData(LoadType.FIRST_IN, 1, cate);
        presenter2.loadSmallCategories(cate);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hideLoading();
                // The presenter's page counter is reset to 1 and then read back for the request.
                presenter2.setNextPage(1);
                presenter2.loadDataByTag(LoadType.PULL_DOWN, presenter2.getNextPage(), presenter2.getCategory(), tagValue);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                hideLoading();
                // Requests the presenter's next page with the same category and tag as the visible
                // list.
                presenter2.loadDataByTag(LoadType.PULL_UP, presenter2.getNextPage(), presenter2.getCategory(), tagValue);
            }
        }, mRecyclerView);

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retries only in states 2 and 0, which showNoData, setRefreshing and
                // setLoadMoreEnabled set; a tap in any other state does nothing.
                if (statusView.getStatus() == 2 || statusView.getStatus() == 0) {
                    presenter2.loadDataByTag(LoadType.FIRST_IN, 1, cate, tagValue);
                    presenter2.loadSmallCategories(cate);
                    if (headerLayout != null) {
                        // Reselects the header tag so that the header matches the tagValue being
                        // reloaded.
                        headerLayout.setSelectedTagPosition(tagPosition);
                    }
                }
            }
        });
        configureItemAnimator();
    }

    private void downloadDetail(TuKuDetail detail) {
        File tempDir = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.TEMP);
        if (tempDir != null && tempDir.exists()) {
            // The file name joins the detail's type and sId; for example, type "a" and sId "7"
            // give "a_7.jpg" in the temp cache. If the temp directory is missing, nothing is
            // downloaded and no message is shown.
            final String path = tempDir.getAbsolutePath() + File.separator + detail.type + "_" + detail.sId + ".jpg";
            // img_original is the download source; the callbacks drive the downloading toast, the
            // failure message and the returned path.
            FileLoader.instance.downloadFile(path, detail.img_original, true, true, new FileCallback() {

                @Override
                public void onStart(String url) {
                    showDownloading();
                }

                @Override
                public void onFailure(String url, String error) {
                    onDownloadFinished();
                    ToastUtil.error(R.string.str_download_fail);
                }

                @Override
                public void onSuccess(String url, String result) {
                    // The path is returned before onDownloadFinished runs, and returnCropPath
                    // finishes the activity.
                    returnCropPath(path);
                    onDownloadFinished();
                }

                @Override
                public void onProgress(String url, int progress) {

                }
            });
        }
    }

    public void onDownloadFinished() {

    }

    public void returnCropPath(String path) {
        // Each guard stops without a message: an empty path, a detached fragment or a missing
        // file.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("ext_material_lib_crop_path", path);
        // Progress 1 marks the result as a crop pick, the value that MaterialMainActivity forwards
        // to its own caller.
        intent.putExtra("ext_image_progress", 1);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

    private void configureItemAnimator() {
        // All item animations are zeroed and change animations are turned off, so replacing data
        // or rebinding items redraws without fades; the cast below needs the default
        // SimpleItemAnimator to be in place.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showNoData() {
        // Status 2 shows the network error text, and a tap on the status view then triggers a
        // retry.
        statusView.setStatus(2);
        statusView.setErrorText(R.string.str_null_network);
    }

    @Override
    public void showError(String text) {
        ToastUtil.showText(text);
    }

    @Override
    public void showLoading(int status) {
        // statusView is null until initViews has run.
        if (statusView != null) {
            statusView.setStatus(status);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        statusView.setStatus(0);
        statusView.setEmptyText(R.string.cui_msv_load_failed_and_retry);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        statusView.setStatus(2);
        statusView.setErrorText(R.string.cui_msv_load_failed_and_retry);
    }


    @Override
    public void setNewData(List<TuKuDetail> imageDetailList) {
        // Scrolls to the top first, so a replaced first page is seen from its start.
        mRecyclerView.scrollToPosition(0);
        adapter.setNewData(imageDetailList);
    }

    @Override
    public void addData(List<TuKuDetail> imageDetailList) {
        // Appends the next page after the current items.
        adapter.addData(imageDetailList);
    }

    @Override
    public void loadMoreEnd(boolean gone) {
        adapter.loadMoreEnd(gone);
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFail() {
        adapter.loadMoreFail();
    }


    public void showDownloading() {
        ToastUtils.showToastResource(R.string.downloading);
    }

    @Override
    public void onViewReady() {
        // Ends the pull-to-refresh animation once the presenter reports that the view is ready.
        refreshLayout.refreshComplete();
    }

    @Override
    public MorePreviewData buildPreviewData() {
        // Delegated to the presenter; the adapter requests this through PreviewDataProvider.
        return presenter2.buildPreviewData();
    }

    @Override
    public void showSmallCategories(List<String> smallCateList) {
        if (getContext() != null && adapter != null) {

            // The header is created once and added once, so repeated category loads only replace
            // its tags.
            if (headerLayout == null) {
                headerLayout = new FlowLayoutHeader(getContext());
            }

            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(headerLayout);
            }

            headerLayout.setTags(smallCateList);
            // Header taps are routed to onHeaderItemClick.
            headerLayout.setHeaderItemClickListener(this);
        }
    }


    @Override
    public void onHeaderItemClick(int position, String value) {
        // Null tags and taps on the tag already selected are ignored, so the same page-1 load is
        // not repeated.
        if (value != null && !value.equals(tagValue)) {
            tagValue = value;
            tagPosition = position;
            presenter2.loadDataByTag(LoadType.FIRST_IN, 1, cate, tagValue);
        }
    }
}
