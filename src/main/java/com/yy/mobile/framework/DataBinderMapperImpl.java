/*
 * Data-binding mapper that knows no layouts of its own: its layout table is empty, so it never
 * builds a binder and leaves real work to the base-adapters mapper it lists as a dependency.
 */
package com.yy.mobile.framework;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Never filled, so get returns the SparseIntArray default of 0 for every layout id.
     */
    private static final SparseIntArray layoutTagCounts = new SparseIntArray(0);

    private static class LayoutIdHolder {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    private static class StringIdHolder {
        /**
         * The binding-id table maps only id 0.
         */
        static final SparseArray<String> keys = new SparseArray<>(2);

        static {
            keys.put(0, "_all");
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // a known layout requires its root view to carry a tag
        if (layoutTagCounts.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // The base-adapters mapper is the only dependency, so lookups for those layouts go there.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
