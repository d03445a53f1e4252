package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for hongyang's TagAdapter (not served): the tags' data, a view for each, and which
 * positions are selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> tagDatas;
    private final Set<Integer> selected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /** Selects just these positions, and redraws the tags if a layout shows them. */
    public void setSelectedList(int... poses) {
        selected.clear();
        for (int pos : poses) selected.add(pos);
        if (layout != null) layout.showSelection();
    }

    boolean isSelected(int position) {
        return selected.contains(position);
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
