/*
 * Shows a row of selectable text tags inside a FrameLayout and reports which tag the user taps.
 * The constructors inflate a layout that holds a TagFlowLayout. setTags then builds a TagAdapter
 * over the given strings, marks the first tag selected and installs a click handler. Each tap logs
 * the tag, notifies the HeaderItemClickListener if one is set, and records a statistics event with
 * the tag text. setSelectedTagPosition changes the highlighted tag, but only after setTags has
 * created the adapter.
 */
package com.dalvitix.muslim.biz.material.materiallibrary.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * @Description: Material兄弟Tab
 */
public class FlowLayoutHeader extends FrameLayout {

    /**
     * Found once in the constructor; setTags and setSelectedTagPosition both act on this view.
     */
    private TagFlowLayout tagFlowLayout;
    private TagAdapter tagAdapter;

    public FlowLayoutHeader(@NonNull Context context) {
        this(context, null);
    }

    public FlowLayoutHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = View.inflate(context, R.layout.material_lib_flow_layout_header, this);
        tagFlowLayout = rootView.findViewById(R.id.tag_flow_layout);
    }

    public void setTags(final List<String> tags) {
        tagAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                // Each tag gets a fresh TextView inflated from the item layout with no parent,
                // showing the tag string.
                TextView tv = (TextView) View.inflate(getContext(), R.layout.material_lib_flow_layout_item, null);
                tv.setText(bean);
                return tv;
            }
        };
        // Tag 0 starts highlighted, so with tags ["All", "New"] the header shows "All" as chosen
        // before any tap.
        tagAdapter.setSelectedList(0);
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Log.d("SingleChoose TagClick:", tags.get(position));
                if (headerItemClickListener != null) {
                    // The handler reads the same list object passed to setTags, so the position
                    // and text reported come from that list as it stands at click time.
                    headerItemClickListener.onHeaderItemClick(position, tags.get(position));
                }
                // 埋点
                StatisticsManager.getInstance().onEvent("MaterialLibSmallCateClick", tags.get(position));

                return true;
            }
        });
    }

    /**
     * Before setTags has run there is no adapter, and the call does nothing.
     */
    public void setSelectedTagPosition(int pos) {
        if ( tagAdapter != null ) {
            tagAdapter.setSelectedList(pos);
        }
    }

    public interface HeaderItemClickListener {
        /**
         * Tab点击回调
         * @param position
         */
        void onHeaderItemClick(int position, String title);
    }

    /**
     * Optional; when it is null, taps are still logged and counted but nobody is notified.
     */
    private HeaderItemClickListener headerItemClickListener;

    public void setHeaderItemClickListener(HeaderItemClickListener headerItemClickListener) {
        this.headerItemClickListener = headerItemClickListener;
    }
}
