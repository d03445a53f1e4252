/*
 * RelativeLayout that, once its XML children are inflated, appends a hidden loading-more footer
 * pinned to the bottom and then a full-size status container. The footer's inner views are looked
 * up once and kept, so showLoading and hideLoading can toggle them. Those methods rely on
 * onFinishInflate having run, since the fields are assigned nowhere else. The status container is
 * added last and so sits above the footer and every XML child.
 */
package com.duowan.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.baseui.R;

/**
 * Layout that adds a "loading more" footer and a status container to its children
 */
public class StatusLayout extends RelativeLayout {

    private View loadingMoreView;
    private View loadingProgressView;
    private TextView loadingText;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addLoadingView();
        addStatusContainer();
    }

    private void addLoadingView() {
        // Inflated without a parent, so the layout params are built explicitly below.
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_more, null);
        RelativeLayout.LayoutParams rellay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the footer to the bottom edge, spanning the full width and as tall as its content.
        rellay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loadingView.setVisibility(GONE);
        addView(loadingView, getChildCount(), rellay);
        // findViewById searches this whole layout, including the XML children, so these ids
        // resolve to the first matching view in the tree.
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingMoreView = findViewById(R.id.loading_more);
        loadingProgressView = findViewById(R.id.loading_progress);
    }

    private void addStatusContainer(){
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_status_container, null);
        addView(view, getChildCount(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        loadingText.setText(getContext().getString(R.string.loading));
        loadingProgressView.setVisibility(View.VISIBLE);
        // Clearing the click listener means a tap on the footer does nothing while loading is
        // shown.
        loadingMoreView.setOnClickListener(null);
        loadingMoreView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingMoreView.setVisibility(View.GONE);
    }


}
