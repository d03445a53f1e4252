/*
 * Data binding mapper that binds none of its own layouts and passes lookups on to the two
 * dependency mappers returned by collectDependencies.
 */
package com.yy.commonui;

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
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,int layoutId) {
    // layoutIdMap is created empty, so get returns 0 for every id; the tag check is then skipped
    // and null is returned.
    if (layoutIdMap.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.yy.demo.avloadingindicatorview.DataBinderMapperImpl());
    return result;
  }
  private static final SparseIntArray layoutIdMap = new SparseIntArray(0);

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
  private static class StringKeyHolder {
    /**
     * Maps key 0 to the name "_all"; the array is sized for two entries but holds one.
     */
    static final SparseArray<String> keys = new SparseArray<String>(2);
    static {
      keys.put(0, "_all");
    }
  }
}
