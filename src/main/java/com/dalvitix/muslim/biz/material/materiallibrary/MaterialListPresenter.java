/*
 * Drives a paged material list for one category. loadDataByTag sends a DetailListRequest, and its
 * callback hands each result to MaterialListView either as a new list or as an appended page.
 * loadSmallCategories fetches a category's sub-category names separately. Paging state is updated
 * only by successful network pages and reset on first-page failures, and buildPreviewData copies
 * it out. Every callback returns early once the view is detached.
 */
package com.dalvitix.muslim.biz.material.materiallibrary;

import android.text.TextUtils;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.mvp.BasePresenter;
import com.dalvitix.muslim.biz.material.materiallibrary.request.DetailListRequest;
import com.dalvitix.muslim.biz.material.materiallibrary.request.SmallCateListRequest;
import com.dalvitix.muslim.biz.material.pojo.MorePreviewData;
import com.dalvitix.muslim.biz.material.pojo.TuKuDetail;
import com.dalvitix.muslim.biz.material.pojo.TuKuDetailRsp;
import com.dalvitix.muslim.biz.material.pojo.TuKuSmallCateListRsp;
import com.yy.commonutil.resources.ResourceUtil;
import com.yy.commonutil.util.CollectionUtil;
import com.yy.commonutil.util.LoadType;
import com.yy.network.http.HttpMaster;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.respon.ErrorResult;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;

import java.util.ArrayList;
import java.util.List;

public class MaterialListPresenter extends BasePresenter<MaterialListView> {
    private boolean isLoading;
    private long requestId = -1;
    /**
     * Upper bound on requested pages. It starts at Integer.MAX_VALUE and is reset to it, so the
     * page guard in loadDataByTag blocks nothing until a network page reports the real count.
     */
    private int totalPageCount = Integer.MAX_VALUE;
    private int totalCount = 0;
    private int currentPage = 1;
    private int nextPage = 1;
    private String category;
    private int selectedIndex = -1;

    public MaterialListPresenter() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void loadData(final LoadType loadType, final int page, String category) {
        loadDataByTag(loadType, page, category, "");
    }

    /**
     * Guards run before any request. A blank category only marks the view ready. A page past
     * totalPageCount ends load-more without a request, e.g. page 4 when totalPageCount is 3. The
     * page number picks the spinner and the cache policy, but the callbacks choose replace or
     * append from loadType.
     */
    public void loadDataByTag(final LoadType loadType, final int page, String category, String keyWords) {
        if (TextUtils.isEmpty(category)) {
            getView().onViewReady();
            return;
        }
        if (page > totalPageCount) {
            getView().loadMoreEnd(true);
            return;
        }
        final boolean isLoadMore = page > 1;
        if (!isLoadMore) {
            // Only a first page that is not a pull-down refresh shows loading type 1; the empty
            // branch also avoids calling a missing view.
            if (loadType == LoadType.PULL_DOWN || getView() == null) {
            } else {
                getView().showLoading(1);
            }
        }
        DetailListRequest request = new DetailListRequest(page, category, keyWords);
        // Page 1 uses CACHE_NET, matching DetailListRequest, which sets a cache key only for page
        // 1; later pages go to the network only.
        CachePolicy policy = page <= 1 ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        HttpMaster.INSTANCE.request(request, policy, new DataCallback<TuKuDetailRsp>() {
            @Override
            public void onSuccess(DataFrom from, TuKuDetailRsp response) {
                if (isViewDetached()) {
                    return;
                }
                // A cached result is shown only when non-empty and never changes paging state;
                // only network results do.
                if (from == DataFrom.Cache) {
                    if (response != null && !CollectionUtil.empty(response.list)) {
                        showData(response.list, isLoadMore(loadType));
                    }
                } else if (from == DataFrom.Net) {
                    isLoading = false;
                    if (response == null) {
                        showLoadFailed(isLoadMore(loadType));
                    } else if (!CollectionUtil.empty(response.list)) {
                        showData(response.list, isLoadMore(loadType));
                        completeLoadMore(isLoadMore(loadType));
                        nextPage = page + 1;
                        currentPage = page;
                        totalPageCount = response.totalPageCount;
                        totalCount = response.totalCount;
                    } else {
                        showData(null, isLoadMore(loadType));
                        showNoMore(isLoadMore(loadType));
                    }
                }
            }

            @Override
            public void onError(DataFrom from, ErrorResult result) {
                if (isViewDetached()) {
                    return;
                }
                // Any error, cached or network, first releases the load-more footer or the ready
                // state; only network errors go further.
                if (isLoadMore(loadType)) {
                    getView().loadMoreFail();
                } else {
                    getView().onViewReady();
                }
                if (from == DataFrom.Net) {
                    isLoading = false;
                    // -10001 shows the no-network string and, for a first page, the empty state;
                    // other network errors only stop refreshing. Both reset the totals on
                    // first-page errors.
                    if (result.code == -10001) {
                        if (!isLoadMore(loadType)) {
                            getView().showNoData();
                            totalPageCount = Integer.MAX_VALUE;
                            totalCount = 0;
                        }
                        getView().showError(ResourceUtil.getString(R.string.str_null_network));
                    } else {
                        if (!isLoadMore(loadType)) {
                            getView().setRefreshing(false);
                            totalPageCount = Integer.MAX_VALUE;
                            totalCount = 0;
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches sub-category names for the view. A response with a negative code or a null list is
     * dropped, and errors are ignored.
     */
    public void loadSmallCategories(String category) {
        SmallCateListRequest request = new SmallCateListRequest(category);
        HttpMaster.INSTANCE.request(request, CachePolicy.CACHE_NET, new DataCallback<TuKuSmallCateListRsp>() {
            @Override
            public void onSuccess(DataFrom from, TuKuSmallCateListRsp response) {
                if (isViewDetached()) {
                    return;
                }
                if (response != null && response.code > -1
                        && response.list != null) {
                    getView().showSmallCategories(response.list);

                }
            }

            @Override
            public void onError(DataFrom from, ErrorResult result) {

            }
        });
    }

    /**
     * Snapshots the stored category and the paging state left by the last successful network page.
     */
    public MorePreviewData buildPreviewData() {
        MorePreviewData morePreviewData = new MorePreviewData();
        morePreviewData.category = category;
        morePreviewData.nextPage = nextPage;
        morePreviewData.totalPageCount = totalPageCount;
        morePreviewData.totalCount = totalCount;
        return morePreviewData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpMaster.INSTANCE.cancel(requestId);
    }

    /**
     * Null data becomes an empty list, so the view never receives null; load-more appends, and
     * anything else replaces the list.
     */
    private void showData(List<TuKuDetail> newData, boolean isLoadMore) {
        if (isLoadMore) {
            getView().addData(newData == null ? new ArrayList<>() : newData);
        } else {
            getView().setNewData(newData == null ? new ArrayList<>() : newData);
        }
    }

    /**
     * Used when the network returns a null body; a first-page failure also stops refreshing and
     * resets the totals.
     */
    private void showLoadFailed(boolean isLoadMore) {
        getView().showError(ResourceUtil.getString(R.string.load_data_failed_with_data_invaild));
        if (isLoadMore) {
            getView().loadMoreFail();
        } else {
            getView().onViewReady();
            getView().setRefreshing(false);
            totalPageCount = Integer.MAX_VALUE;
            totalCount = 0;
        }
    }

    private void completeLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            getView().loadMoreComplete();
        } else {
            getView().onViewReady();
        }
    }

    /**
     * On a first page with no items, load-more stays enabled and the totals reset, so later pages
     * are not blocked.
     */
    private void showNoMore(boolean isLoadMore) {
        if (isLoadMore)
            getView().loadMoreEnd(true);
        else {
            getView().onViewReady();
            getView().setLoadMoreEnabled(true);
            totalPageCount = Integer.MAX_VALUE;
            totalCount = 0;
        }
    }

    /**
     * Only FIRST_IN and PULL_DOWN count as fresh loads; every other LoadType appends.
     */
    private boolean isLoadMore(LoadType loadType) {
        return !(loadType == LoadType.FIRST_IN || loadType == LoadType.PULL_DOWN);
    }
}
