/*
 * Callbacks a presenter calls on a list view, covering refresh, load-more state, and setting or
 * appending items of type T.
 */
package com.dalvitix.muslim.base.mvp;

import java.util.List;

public interface ListLoadView<T> extends MvpView {

    void loadMoreFail();

    void loadMoreComplete();

    void loadMoreEnd(boolean gone);

    void setLoadMoreEnabled(boolean isEnable);

    void setRefreshing(boolean refreshing);

    void setNewData(List<T> items);

    void addData(List<T> items);
}
