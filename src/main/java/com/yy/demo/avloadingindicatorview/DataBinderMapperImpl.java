/*
 * Plugs the module into the data-binding mapper chain without adding any layouts. It never returns
 * a binding itself and names the base-adapters mapper as its only dependency, so the binding
 * framework also consults that mapper.
 */
package com.yy.demo.avloadingindicatorview;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding mapper of the loading indicator module, which binds no layouts of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Null for every layout id means no layout is handled here.
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new mapper is created on every call.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
