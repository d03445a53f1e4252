/*
 * Feeds a ViewPager with one MaterialLibListFragment per string in cateTabDatas, and the same
 * string serves as that page's tab title. updateCateTabs replaces or appends strings and triggers
 * a refresh. Because getItemPosition reports every page as gone, each refresh rebuilds all pages
 * through getItem with the current cateType. setPrimaryItem keeps a reference to the fragment the
 * pager currently shows.
 */
package com.dalvitix.muslim.biz.material.materiallibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.dalvitix.muslim.biz.material.materiallibrary.MaterialLibListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateTabItemPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Index i gives both the title of page i and the argument passed to its fragment.
     */
    private ArrayList<String> cateTabDatas = new ArrayList<>();
    private Fragment primaryFragment;
    /**  Fragment 缓存属性 */
    private Map<String, Fragment> fragmentCache = new HashMap<>();

    private int cateType;
    /**
     * Only fragments created afterwards by getItem see the new value; pages already built keep
     * theirs until a later notifyDataSetChanged rebuilds them.
     */
    public void setCateType(int cateType) {
        this.cateType = cateType;

    }

    public CateTabItemPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null or empty list is ignored entirely, so clear=true with an empty list does not empty
     * the pager; otherwise old strings are dropped first when clear is true, and duplicates are
     * kept.
     */
    public void updateCateTabs(List<String> cateTabs, boolean clear){
        if (cateTabs != null && cateTabs.size() > 0){
            if (clear){
                cateTabDatas.clear();
            }
            cateTabDatas.addAll(cateTabs);
            CateTabItemPagerAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list itself, so changes made through it reach the pager only after
     * notifyDataSetChanged.
     */
    public ArrayList<String> getCateTabDatas() {
        return cateTabDatas;
    }

    // 返回 POSITION_NONE，notifyDataSetChanged 时所有页面都会重建
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; an index at or beyond the list size throws instead of
        // returning null.
        if (cateTabDatas != null && cateTabDatas.size() > position){
            return MaterialLibListFragment.newInstance(cateTabDatas.get(position), cateType);
        }else{
            throw new IllegalStateException("mCateTabDatas must be set before this.");
        }
    }

    @Override
    public int getCount() {
        return cateTabDatas == null ? 0 : cateTabDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cateTabDatas.get(position);
    }


    /**
     * 记录当前显示的 Fragment
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // FragmentStatePagerAdapter's instantiateItem returns a Fragment, so the object handed
        // back here can be cast.
        primaryFragment = (Fragment) object;
    }
    /**
     * Null until the pager first sets a primary item.
     */
    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }


}
