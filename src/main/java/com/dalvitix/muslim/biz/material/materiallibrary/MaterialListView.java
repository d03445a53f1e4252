/*
 * Defines the calls MaterialListPresenter makes on its screen: error, empty, loading and
 * sub-category display, on top of ListLoadView.
 */
package com.dalvitix.muslim.biz.material.materiallibrary;

import com.dalvitix.muslim.base.mvp.ListLoadView;
import com.dalvitix.muslim.biz.material.pojo.TuKuDetail;

import java.util.List;

public interface MaterialListView extends ListLoadView<TuKuDetail> {

    /**
     * 展示二级分类
     */
    void showSmallCategories(List<String> list);

    void showError(String errMsg);

    void showNoData();

    void showLoading(int loadingType);
}
