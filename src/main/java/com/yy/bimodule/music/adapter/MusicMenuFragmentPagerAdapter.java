/*
 * Supplies the pages of a tabbed music menu: an optional local-music page at position 0, followed
 * by one MusicListFragment per category, each with a title. Whenever the local page is shown,
 * every category sits one position later than its list index. instantiateItem and destroyItem keep
 * a SparseArray of the fragments currently alive, so getFragment can reach them. Categories are
 * replaced or appended through updateCategories, which notifies the pager when the list may have
 * changed.
 */
package com.yy.bimodule.music.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.yy.bimodule.music.LocalMusicListFragment;
import com.yy.bimodule.music.MusicListFragment;
import com.yy.bimodule.music.R;
import com.yy.bimodule.music.bean.MusicCategory;
import com.yy.bimodule.music.filter.IDisplayFilter;

import java.util.ArrayList;
import java.util.List;

public class MusicMenuFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<MusicCategory> categories;

    private Context context;

    /**
     * When true, position 0 is the local page and category index equals position minus one.
     */
    private boolean showLocalTab;

    private IDisplayFilter displayFilter;

    /** The pages that exist now, by position. */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public MusicMenuFragmentPagerAdapter(Context context, FragmentManager fm, boolean showLocalTab, IDisplayFilter displayFilter) {
        super(fm);
        this.context = context;
        this.showLocalTab = showLocalTab;
        this.displayFilter = displayFilter;
        categories = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // With the local page and categories A, B and C, position 0 builds the local list and
        // position 2 becomes index 1, building the page for B.
        if (position == 0 && showLocalTab) {
            return LocalMusicListFragment.newInstance(displayFilter);
        } else {
            if (showLocalTab) {
                position = position - 1;
            }
            // Asking for a page past the end of the category list throws rather than returning a
            // fragment.
            if (categories == null || categories.size() <= position) {
                throw new IllegalStateException("musicCategoryList must be set before this.");
            }
            MusicCategory category = categories.get(position);
            return MusicListFragment.newInstance(category.getType(), category.getName());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Every page the base class hands back is recorded under its position.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the base class destroys the page, so getFragment returns null for pages
        // that are no longer alive.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The local page adds one to the category count: three categories give 4 pages, and no
        // categories give 1.
        if (showLocalTab) {
            return categories != null ? categories.size() + 1 : 1;
        } else {
            return categories == null ? 0 : categories.size();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0 && showLocalTab) {
            return context.getString(R.string.ms_local);
        } else {
            if (showLocalTab) {
                position = position - 1;
            }
            // Out-of-range positions get an empty title instead of an exception.
            if (position >= 0 && position < categories.size()) {
                return categories.get(position).getName();
            }
            return "";
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the pager only
     * after a later notifyDataSetChanged.
     */
    public List<MusicCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<MusicCategory> categories) {
        updateCategories(categories, true);
    }

    /**
     * With clearExistedData, the list is emptied and the pager is notified even if nothing is
     * added. Without it, categories are appended, and the pager is notified only for a non-empty
     * list. A null list is treated like an empty one.
     */
    public void updateCategories(List<MusicCategory> categories, boolean clearExistedData) {
        if (clearExistedData) {
            this.categories.clear();
        }

        boolean isNotify = clearExistedData;
        if (categories != null && categories.size() > 0) {
            this.categories.addAll(categories);
            isNotify = true;
        }

        if (isNotify) {
            notifyDataSetChanged();
        }
    }

}
