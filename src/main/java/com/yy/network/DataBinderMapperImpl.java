/*
 * Data-binding mapper for this module. It binds no layouts of its own and relies on the three
 * dependency mappers returned by collectDependencies.
 */
package com.yy.network;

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


  private static class LayoutStringHolder {
    final static SparseArray<String> layoutStrings = new SparseArray<String>(2);
    static {
        layoutStrings.put(0, "_all");
    }}

  private static class LayoutIdHolder {
    final static HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }

  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // layoutIds is never populated, so get returns SparseIntArray's default of 0. The tag check is
    // skipped and null is returned for every layout id.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }


  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 3 matches the three mappers added below.
    List<DataBinderMapper> list = new ArrayList<DataBinderMapper>(3);
    list.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.yy.db.DataBinderMapperImpl());
    list.add(new com.yy.mobile.framework.DataBinderMapperImpl());
    return list;
  }
}
