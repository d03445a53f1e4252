/*
 * Overlay that shows one of three child layouts, empty, loading or error, chosen by an integer
 * status, and lets callers replace each layout's text, image and progress drawable. initView
 * inflates the layout, caches every child view and applies the default status 0, so the setters
 * work right after construction. setStatus stores the code, and updateVisibility then shows
 * exactly one layout for codes 0 to 2. Text and image setters that take a resource id resolve it
 * through the context and hand the result to the CharSequence or Drawable overload.
 */
package com.yy.bimodule.music.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.bimodule.music.AppResources;

/**
 * Multi Purpose Status View
 * It has 3 states: Empty,Loading & Error
 * The View's images and texts can be changed
 *
 */

public class MusicMultiStatusView extends FrameLayout {
    protected TextView emptyTextView;
    protected TextView loadingTextView;
    protected TextView errorTextView;
    protected LinearLayout emptyLayout;
    protected LinearLayout loadingLayout;
    protected LinearLayout errorLayout;
    protected ImageView emptyImageView;
    protected ImageView errorImageView;
    protected ProgressBar loadingProgressBar;
    /**
     * 0 shows the empty layout, 1 the loading layout and 2 the error layout; other values are kept
     * but leave the layouts as they were.
     */
    private int status = 0;

    public MusicMultiStatusView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public MusicMultiStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Every constructor passes null instead of attrs; initView does not read them, so XML
        // attributes reach only FrameLayout.
        initView(context, null);
    }

    public MusicMultiStatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, null);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(AppResources.layout.music_multi_status_view, this, true);
        // Makes the view fill its parent when it is created in code; a LayoutInflater building it
        // from XML sets its own params after the constructor.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyTextView = (TextView) findViewById(AppResources.id.empty_text_view);
        loadingTextView = (TextView) findViewById(AppResources.id.loading_text_view);
        errorTextView = (TextView) findViewById(AppResources.id.error_text_view);
        emptyImageView = (ImageView) findViewById(AppResources.id.empty_image_view);
        loadingProgressBar = (ProgressBar) findViewById(AppResources.id.loading_progress_bar);
        errorImageView = (ImageView) findViewById(AppResources.id.error_image_view);
        emptyLayout = (LinearLayout) findViewById(AppResources.id.empty_layout);
        loadingLayout = (LinearLayout) findViewById(AppResources.id.loading_layout);
        errorLayout = (LinearLayout) findViewById(AppResources.id.error_layout);
        updateVisibility();
    }

    public void setStatus(int status) {
        this.status = status;
        updateVisibility();
    }

    public int getStatus() {
        return status;
    }

    public void setEmptyText(@StringRes int resId) {
        CharSequence text = getContext().getText(resId);
        setEmptyText(text);
    }

    public void setEmptyText(CharSequence text) {
        emptyTextView.setText(text);
    }

    public void setLoadingText(@StringRes int resId) {
        CharSequence text = getContext().getText(resId);
        setLoadingText(text);
    }

    public void setLoadingText(CharSequence text) {
        loadingTextView.setText(text);
    }

    public void setErrorText(@StringRes int resId) {
        CharSequence text = getContext().getText(resId);
        setErrorText(text);
    }

    public void setErrorText(CharSequence text) {
        errorTextView.setText(text);
    }

    public void setEmptyImage(@DrawableRes int drawableId) {
        setEmptyImage(ContextCompat.getDrawable(getContext(), drawableId));
    }

    public void setEmptyImage(Drawable drawable) {
        emptyImageView.setImageDrawable(drawable);
    }


    public void setErrorImage(@DrawableRes int drawableId) {
        setErrorImage(ContextCompat.getDrawable(getContext(), drawableId));
    }

    /**
     * A non-null drawable switches the bar to indeterminate mode with that drawable; null keeps
     * the current drawable and switches to determinate mode instead.
     */
    public void setLoadingIndeterminateDrawable(Drawable drawable) {
        if (null != drawable) {
            loadingProgressBar.setIndeterminateDrawable(drawable);
            loadingProgressBar.setIndeterminate(true);
        } else {
            loadingProgressBar.setIndeterminate(false);
        }
    }

    /**
     * The reverse of the indeterminate setter: a non-null drawable makes the bar determinate with
     * it, and null makes it indeterminate.
     */
    public void setLoadingProgressDrawable(Drawable drawable) {
        if (null != drawable) {
            loadingProgressBar.setProgressDrawable(drawable);
            loadingProgressBar.setIndeterminate(false);
        } else {
            loadingProgressBar.setIndeterminate(true);
        }
    }

    public void setLoadingProgress(int progress) {
        // ProgressBar keeps the value within 0 to its max, and in indeterminate mode the value is
        // not displayed.
        loadingProgressBar.setProgress(progress);
    }

    public void setErrorImage(Drawable drawable) {
        errorImageView.setImageDrawable(drawable);
    }

    private void updateVisibility() {
        // Uses the cached layouts, so initView must already have run; every constructor calls it.
        switch (status) {
            case 0:
                emptyLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case 1:
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                break;
            case 2:
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
