/*
 * Hosts the material library's category tabs: a SlidingTabLayout bound to a ViewPager whose
 * CateTabItemPagerAdapter supplies the pages. initData builds and binds the adapter, then
 * loadCategories fetches the category list and rebuilds the tabs. A page listener records which
 * tab is shown. The starting tab index travels in the arguments under the same key that is read
 * from result intents, and matching activity results are forwarded to the adapter's primary page.
 */
package com.dalvitix.muslim.biz.material.materiallibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseFragment;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.thread.ToastUtil;
import com.dalvitix.muslim.biz.material.materiallibrary.adapter.CateTabItemPagerAdapter;
import com.dalvitix.muslim.biz.material.materiallibrary.request.CateListRequest;
import com.dalvitix.muslim.biz.material.pojo.TuKuCateListRsp;
import com.yy.commonutil.util.CollectionUtil;
import com.yy.network.http.HttpMaster;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.respon.ErrorResult;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;

import java.util.ArrayList;

public class MaterialMainFragment extends BaseFragment implements View.OnClickListener {
    private ViewGroup rootLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Last selected page, written by the page listener.
     */
    public int currentPosition;
    public int initialTab;

    private CateTabItemPagerAdapter pagerAdapter;

    /**
     * Stores tabIndex in the arguments; initData reads it back, using 2 if it is absent.
     */
    public static MaterialMainFragment newInstance(int tabIndex) {
        MaterialMainFragment fragment = new MaterialMainFragment();
        Bundle args = new Bundle();
        args.putInt("ext_image_progress", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Only request code 0 reaches the primary page, and only when its data carries 2 for the
        // extra or lacks it, since the default is 2. The adapter and its primary page must also
        // exist.
        if (requestCode == 0
                && 2 == data.getIntExtra("ext_image_progress", 2)
                && pagerAdapter != null
                && pagerAdapter.getPrimaryFragment() != null) {

            pagerAdapter.getPrimaryFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rootLayout = (ViewGroup) findView(R.id.root_ll);
        tabLayout = (SlidingTabLayout) findView(R.id.sliding_tab_layout);
        viewPager = (ViewPager) findView(R.id.content_vp);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pagerAdapter = new CateTabItemPagerAdapter(getChildFragmentManager());
        // The argument index goes to the adapter as its category type before the pager is given
        // the adapter.
        initialTab = getArguments().getInt("ext_image_progress", 2);
        pagerAdapter.setCateType(initialTab);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        loadCategories();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Selecting the first tab clears tab 0's message on the tab layout.
                if (position == 0) {
                    tabLayout.hideMsg(0);
                }
                ArrayList<String> tabDatas = pagerAdapter.getCateTabDatas();
                // The title is logged as a statistics event only when the list exists and holds a
                // non-null entry at this position.
                if (tabDatas != null && tabDatas.size() > position
                        && pagerAdapter.getCateTabDatas() != null
                        && pagerAdapter.getCateTabDatas().get(position) != null) {
                    String pagerTitle = pagerAdapter.getCateTabDatas().get(position);
                    StatisticsManager.getInstance().onEvent("MaterialLibMaterialMainTab", pagerTitle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.material_main_fragment;
    }

    /**
     * Shows loading, then requests the category list. Both cache and network results rebuild the
     * tabs and select tab 0, so a cached list can be replaced by the network one.
     */
    public void loadCategories() {
        showLoading();
        CateListRequest request = new CateListRequest();
        HttpMaster.INSTANCE.request(request, CachePolicy.CACHE_NET, new DataCallback<TuKuCateListRsp>() {
            @Override
            public void onSuccess(DataFrom dataFrom, TuKuCateListRsp response) {
                // isAdded guards stop callbacks from touching views after the fragment is
                // detached.
                if (!isAdded()) {
                    return;
                }

                // A cached result hides loading only when it has categories, leaving the spinner
                // up for the network result; a network result always hides it.
                if (dataFrom == DataFrom.Cache) {
                    if (!CollectionUtil.empty(response.list)) {
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }
                pagerAdapter.updateCateTabs(response.list, true);
                tabLayout.notifyDataSetChanged();
                tabLayout.setCurrentTab(0);
            }

            @Override
            public void onError(DataFrom dataFrom, ErrorResult result) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                // Only -10001 shows the no-network toast; other errors only hide loading.
                if (result.code == -10001) {
                    ToastUtil.showResourceMessage(R.string.str_null_network);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
