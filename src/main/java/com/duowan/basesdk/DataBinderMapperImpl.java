/*
 * Supplies the data-binding mapper for this module. It returns no bindings of its own and lists
 * three mappers from other modules for lookup to go through. Its tag table and both holder maps
 * are near empty, so getDataBinder never returns a binding.
 */
package com.duowan.basesdk;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and this table has no entries, so
        // tagRequired is 0 and the tag check never throws.
        int tagRequired = tagRequiredLayouts.get(layoutId);
        if (tagRequired > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The order of the three mappers here sets the order in which the dependency list is
        // returned.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.duowan.baseapi.DataBinderMapperImpl());
        result.add(new com.yy.mobile.framework.DataBinderMapperImpl());
        return result;
    }

    private static class StringIdHolder {
        /**
         * Only id 0 is mapped, to "_all".
         */
        static final SparseArray<String> idNames = new SparseArray(2);

        static {
            idNames.put(0, "_all");
        }
    }

    private static class LayoutIdHolder {
        /**
         * No layout names are registered, so no name maps to a layout id.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap(0);
    }
}
