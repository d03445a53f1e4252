/*
 * Data binding mapper for a module that maps no layouts itself. getDataBinder only checks whether
 * a tag is required and then returns null. collectDependencies returns two other modules' mappers,
 * which the binding framework can search for layouts.
 */
package com.duowan.baseapi;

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
   * Empty, so get() yields 0 for every layout id and the tag check below never throws.
   */
  private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if(tagRequiredLayouts.get(layoutId) > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout id maps to a binding class here, so every call ends with null.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.yy.mobile.framework.DataBinderMapperImpl());
    return result;
  }

  private static class IdToNameHolder {
    static final SparseArray<String> idToName = new SparseArray<String>(2);
    static {
      // Id 0 is the name "_all", the only entry in this table.
      idToName.put(0, "_all");
    }
  }

  private static class KeyToIdHolder {
    static final HashMap<String, Integer> keyToId = new HashMap<String, Integer>(0);
  }
}
