/*
 * Carries the picker's settings as one Serializable object. ActionType fills a fresh config
 * through chained setters, open puts it into an intent under "CONFIG", and the picker reads it
 * back through the getters. Every field must therefore stay serializable: the filters extend
 * Serializable classes, and the loader travels as a Class that ImageLoaderFactory instantiates on
 * the other side.
 */
package com.yy.bimodule.resourceselector.resource;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yy.bimodule.resourceselector.resource.filter.DisplayFilter;
import com.yy.bimodule.resourceselector.resource.filter.SelectableFilter;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the picker shows and returns: the media type (1 images, 2 videos, 3 both), the thumbnail
 * loader class, single or multi select, the filters and the limits. ActionType builds it and
 * opens ResourceSelectorActivity for a result; ResourceSelectorFragment reads it.
 */
public class ResourceConfig implements Serializable {
    /**
     * Defaults until a setter changes them: images only, single select, at most 9 picks, 3
     * columns.
     */
    private int type = 1;
    private Class<? extends ImageLoader> imageLoader;
    private boolean multiSelect;
    private int maxNumber = 9;
    private int spanCount = 3;
    /**
     * The getters hand out these live lists, so a caller that changes a returned list changes the
     * config itself.
     */
    private ArrayList<SelectableFilter> selectableFilters = new ArrayList<>();
    private ArrayList<DisplayFilter> displayFilters = new ArrayList<>();
    private ArrayList<LocalResource> selectedList = new ArrayList<>();
    private boolean autoAspect;
    private int cropAspectX;
    private int cropAspectY;
    private int cropOutputX;
    private int cropOutputY;
    private int cropOutputFormat = 1;

    public int getType() {
        return type;
    }

    public Class<? extends ImageLoader> getImageLoader() {
        return imageLoader;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public List<SelectableFilter> getSelectableFilters() {
        return selectableFilters;
    }

    public ArrayList<DisplayFilter> getDisplayFilters() {
        return displayFilters;
    }

    public ArrayList<LocalResource> getSelectedList() {
        return selectedList;
    }

    public boolean isAutoAspect() {
        return autoAspect;
    }

    public int getCropAspectX() {
        return cropAspectX;
    }

    public int getCropAspectY() {
        return cropAspectY;
    }

    public int getCropOutputX() {
        return cropOutputX;
    }

    public int getCropOutputY() {
        return cropOutputY;
    }

    public int getCropOutputFormat() {
        return cropOutputFormat;
    }

    public static class ActionType {
        private final Fragment fragment;
        private final ResourceConfig config = new ResourceConfig();
        private int requestCode;

        /**
         * Package-private, so only code in this package can start a builder.
         */
        ActionType(Fragment fragment) {
            this.fragment = fragment;
        }

        public ActionType setSelectType(int type) {
            config.type = type;
            return this;
        }

        public ActionType setImageLoader(Class<? extends ImageLoader> imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public ActionType setMultiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        /** Null entries are skipped, so a caller may pass a filter only when it applies. */
        public ActionType setFilters(SelectableFilter... filters) {
            // Clearing first makes a second call replace the earlier filters instead of adding to
            // them; calling it with no arguments removes them all.
            config.selectableFilters.clear();
            for (SelectableFilter filter : filters) {
                if (filter != null) {
                    config.selectableFilters.add(filter);
                }
            }
            return this;
        }

        public ActionType setMaxCount(int maxNumber) {
            config.maxNumber = maxNumber;
            return this;
        }

        /**
         * Stays 0 when never set; open passes it as the request code that comes back with the
         * result.
         */
        public ActionType setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /** The picked list comes back to the fragment's onActivityResult under "select_result". */
        public void open() {
            // The extra key must match the "CONFIG" key that ResourceSelectorActivity reads, and
            // the start goes through the fragment so that the result is routed back to that
            // fragment.
            Intent intent = new Intent(fragment.getContext(), ResourceSelectorActivity.class);
            intent.putExtra("CONFIG", config);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
