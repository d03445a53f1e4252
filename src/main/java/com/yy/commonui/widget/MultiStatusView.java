/*
 * Shows one of three inflated panels (empty, loading or error) inside a FrameLayout, chosen by an
 * integer status of 0, 1 or 2. Every constructor runs init, which inflates the layout, looks up
 * the child views, applies XML attributes when present and then syncs panel visibility. setStatus
 * stores the value and re-runs the same visibility switch. The other public setters restyle one
 * panel's text, image, progress bar or placement and leave the status alone. Placement always goes
 * through applyGravity, which replaces a panel's layout params with fresh ones.
 */
package com.yy.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.commonui.AppResources.Id;
import com.yy.commonui.AppResources.Layout;
import com.yy.commonui.AppResources.Styleable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * multi status view
 */
public class MultiStatusView extends FrameLayout {

    /** Status values: 0 empty, 1 loading, 2 error **/
    @Retention(RetentionPolicy.SOURCE)
    @interface StatusMarker {
    }

    /**
     * Starts at 0, the empty case in updateVisibility, so a new view shows the empty panel unless
     * XML or a caller sets another status.
     */
    private int status = 0;

    /**
     * These references are filled once in init from the inflated layout, and every setter below
     * writes straight to them; being protected, subclasses can reach them too.
     */
    protected TextView emptyTextView;
    protected ImageView emptyImageView;
    protected LinearLayout emptyLayout;

    protected TextView loadingTextView;
    protected ProgressBar progressBar;
    protected LinearLayout loadingLayout;

    protected TextView errorTextView;
    protected ImageView errorImageView;
    protected LinearLayout errorLayout;

    public MultiStatusView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public MultiStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * defStyleAttr goes only to the FrameLayout superclass; setupAttributes reads the attribute
     * set without it.
     */
    public MultiStatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById lookups below can find them; inflation must come first.
        inflater.inflate(Layout.cui_multi_status_view, this, true);
        // When this view is inflated from XML, the parent's inflater assigns its own params after
        // construction, so this MATCH_PARENT pair mainly holds for views built in code.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        emptyTextView = (TextView) findViewById(Id.empty_text_view);
        emptyImageView = (ImageView) findViewById(Id.empty_image_view);
        emptyLayout = (LinearLayout) findViewById(Id.empty_layout);

        loadingTextView = (TextView) findViewById(Id.loading_text_view);
        progressBar = (ProgressBar) findViewById(Id.loading_progress_bar);
        loadingLayout = (LinearLayout) findViewById(Id.loading_layout);

        errorTextView = (TextView) findViewById(Id.error_text_view);
        errorImageView = (ImageView) findViewById(Id.error_image_view);
        errorLayout = (LinearLayout) findViewById(Id.error_layout);

        // attrs is null only from the one-argument constructor; the defaults in the inflated
        // layout then stay.
        if (attrs != null) {
            setupAttributes(attrs);
        }

        // Runs even without attrs so the panels match the default status 0; when XML sets a
        // status, setStatus has already run this once.
        updateVisibility();
    }

    private void setupAttributes(@NonNull final AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.MultiStatusView);

        // Without the hasValue guard a missing attribute would still call setStatus(0); with it
        // the field simply keeps its initial 0.
        if (a.hasValue(Styleable.MultiStatusView_status)) {
            setStatus(a.getInt(
                    Styleable.MultiStatusView_status, 0
            ));
        }

        // getText returns null for an absent attribute, so the layout's own text is kept.
        CharSequence emptyText = a.getText(Styleable.MultiStatusView_emptyText);
        if (emptyText != null) {
            emptyTextView.setText(emptyText);
        }

        // The fallback color is only a formality, since the value is read only after hasValue
        // confirms it exists.
        if (a.hasValue(Styleable.MultiStatusView_emptyTextColor)) {
            emptyTextView.setTextColor(
                    a.getColor(
                            Styleable.MultiStatusView_emptyTextColor,
                            emptyTextView.getCurrentTextColor()
                    )
            );
        }

        // getDimension returns pixels, hence COMPLEX_UNIT_PX; for example 16sp at a scaled density
        // of 2 arrives as 32.0f and is applied as 32 px rather than rescaled again.
        if (a.hasValue(Styleable.MultiStatusView_emptyTextSize)) {
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimension(
                            Styleable.MultiStatusView_emptyTextSize,
                            emptyTextView.getTextSize()
                    )
            );
        }

        Drawable emptyDrawable = a.getDrawable(Styleable.MultiStatusView_emptyDrawable);
        if (emptyDrawable != null) {
            emptyImageView.setImageDrawable(emptyDrawable);
        }

        // Any one of the three attributes triggers placement; the missing ones fall back to CENTER
        // and 0, and the panel's whole layout params are replaced.
        if (a.hasValue(Styleable.MultiStatusView_emptyGravity) || a.hasValue(Styleable.MultiStatusView_emptyOffsetX)
                || a.hasValue(Styleable.MultiStatusView_emptyOffsetY)) {
            setEmptyGravity(
                    a.getInt(Styleable.MultiStatusView_emptyGravity, Gravity.CENTER),
                    a.getDimension(Styleable.MultiStatusView_emptyOffsetX, 0),
                    a.getDimension(Styleable.MultiStatusView_emptyOffsetY, 0)
            );
        }

        CharSequence loadingText = a.getText(Styleable.MultiStatusView_loadingText);
        if (loadingText != null) {
            loadingTextView.setText(loadingText);
        }

        if (a.hasValue(Styleable.MultiStatusView_loadingTextColor)) {
            loadingTextView.setTextColor(
                    a.getColor(
                            Styleable.MultiStatusView_loadingTextColor,
                            loadingTextView.getCurrentTextColor()
                    )
            );
        }

        if (a.hasValue(Styleable.MultiStatusView_loadingTextSize)) {
            loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimension(
                            Styleable.MultiStatusView_loadingTextSize,
                            loadingTextView.getTextSize()
                    )
            );
        }

        if (a.hasValue(Styleable.MultiStatusView_loadingGravity) || a.hasValue(Styleable.MultiStatusView_loadingOffsetX)
                || a.hasValue(Styleable.MultiStatusView_loadingOffsetY)) {
            setLoadingGravity(
                    a.getInt(Styleable.MultiStatusView_loadingGravity, Gravity.CENTER),
                    a.getDimension(Styleable.MultiStatusView_loadingOffsetX, 0),
                    a.getDimension(Styleable.MultiStatusView_loadingOffsetY, 0)
            );
        }

        // Unlike setLoadingIndeterminateDrawable, these XML drawables do not switch the bar's
        // indeterminate mode.
        Drawable loadingDrawable = a.getDrawable(Styleable.MultiStatusView_loadingIndeterminateDrawable);
        if (loadingDrawable != null) {
            progressBar.setIndeterminateDrawable(loadingDrawable);
        }

        loadingDrawable = a.getDrawable(Styleable.MultiStatusView_loadingProgressDrawable);
        if (loadingDrawable != null) {
            progressBar.setProgressDrawable(loadingDrawable);
        }

        CharSequence errorText = a.getText(Styleable.MultiStatusView_errorText);
        if (errorText != null) {
            errorTextView.setText(errorText);
        }

        if (a.hasValue(Styleable.MultiStatusView_errorTextColor)) {
            errorTextView.setTextColor(
                    a.getColor(
                            Styleable.MultiStatusView_errorTextColor,
                            errorTextView.getCurrentTextColor()
                    )
            );
        }

        if (a.hasValue(Styleable.MultiStatusView_errorTextSize)) {
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimension(
                            Styleable.MultiStatusView_errorTextSize,
                            errorTextView.getTextSize()
                    )
            );
        }

        Drawable errorDrawable = a.getDrawable(Styleable.MultiStatusView_errorDrawable);
        if (errorDrawable != null) {
            errorImageView.setImageDrawable(errorDrawable);
        }
        if (a.hasValue(Styleable.MultiStatusView_errorGravity) || a.hasValue(Styleable.MultiStatusView_errorOffsetX)
                || a.hasValue(Styleable.MultiStatusView_errorOffsetY)) {
            setErrorGravity(
                    a.getInt(Styleable.MultiStatusView_errorGravity, Gravity.CENTER),
                    a.getDimension(Styleable.MultiStatusView_errorOffsetX, 0),
                    a.getDimension(Styleable.MultiStatusView_errorOffsetY, 0)
            );
        }

        // The shared attributes are applied after the per-panel ones, so when both are given the
        // shared gravity and offsets win on all three panels.
        if (a.hasValue(Styleable.MultiStatusView_allGravity) || a.hasValue(Styleable.MultiStatusView_allOffsetX)
                || a.hasValue(Styleable.MultiStatusView_allOffsetY)) {
            int gravity = a.getInt(Styleable.MultiStatusView_allGravity, Gravity.CENTER);
            float offsetX = a.getDimension(Styleable.MultiStatusView_allOffsetX, 0);
            float offsetY = a.getDimension(Styleable.MultiStatusView_allOffsetY, 0);
            setEmptyGravity(gravity, offsetX, offsetY);
            setLoadingGravity(gravity, offsetX, offsetY);
            setErrorGravity(gravity, offsetX, offsetY);
        }

        // Recycled only after the last read; the TypedArray must not be used after this.
        a.recycle();
    }

    /**
     * Values other than 0, 1 or 2 are stored but match no case in updateVisibility, so the
     * previous panels stay as they were.
     */
    public void setStatus(@StatusMarker int status) {
        this.status = status;
        updateVisibility();
    }

    public int getStatus() {
        return status;
    }

    public void setEmptyGravity(int gravity, float offsetX, float offsetY) {
        applyGravity(emptyLayout, gravity, offsetX, offsetY);
    }

    public void setLoadingGravity(int gravity, float offsetX, float offsetY) {
        applyGravity(loadingLayout, gravity, offsetX, offsetY);
    }

    public void setErrorGravity(int gravity, float offsetX, float offsetY) {
        applyGravity(errorLayout, gravity, offsetX, offsetY);
    }

    /**
     * Builds new WRAP_CONTENT params on each call, so margins from an earlier call are dropped.
     * Offsets become margins only on the sides named in the gravity and are truncated by the int
     * cast. For example, TOP|RIGHT with offsets 10.7 and 20 gives rightMargin 10 and topMargin 20,
     * while CENTER sets no margin at all.
     */
    private void applyGravity(LinearLayout layout, int gravity, float offsetX, float offsetY) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = gravity;
        // The full-mask comparison matters because LEFT spans two bits: CENTER_HORIZONTAL shares
        // only one of them and fails, while START and FILL_HORIZONTAL contain both and pass.
        // FILL_HORIZONTAL also passes the RIGHT test below.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            layoutParams.leftMargin = (int) offsetX;
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            layoutParams.rightMargin = (int) offsetX;
        }
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            layoutParams.topMargin = (int) offsetY;
        }
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            layoutParams.bottomMargin = (int) offsetY;
        }
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Each resource-id overload resolves the id through the context and then delegates to its
     * CharSequence overload.
     */
    public void setEmptyText(@StringRes int resId) {
        setEmptyText(getContext().getText(resId));
    }

    public void setEmptyText(CharSequence text) {
        emptyTextView.setText(text);
    }

    public void setLoadingText(@StringRes int resId) {
        setLoadingText(getContext().getText(resId));
    }

    public void setLoadingText(CharSequence text) {
        loadingTextView.setText(text);
    }

    public void setErrorText(@StringRes int resId) {
        setErrorText(getContext().getText(resId));
    }

    public void setErrorText(CharSequence text) {
        errorTextView.setText(text);
    }

    /**
     * ContextCompat.getDrawable resolves the drawable against the current theme on all API levels;
     * the result goes through the Drawable overload.
     */
    public void setEmptyImage(@DrawableRes int resId) {
        setEmptyImage(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setEmptyImage(Drawable drawable) {
        emptyImageView.setImageDrawable(drawable);
    }

    public void setErrorImage(@DrawableRes int resId) {
        setErrorImage(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * A null drawable switches the bar to determinate mode and keeps whatever indeterminate
     * drawable it had before.
     */
    public void setLoadingIndeterminateDrawable(Drawable drawable) {
        if (drawable != null) {
            progressBar.setIndeterminateDrawable(drawable);
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setIndeterminate(false);
        }
    }

    /**
     * This mirrors the method above: a drawable forces determinate mode, and null falls back to
     * indeterminate mode.
     */
    public void setLoadingProgressDrawable(Drawable drawable) {
        if (drawable != null) {
            progressBar.setProgressDrawable(drawable);
            progressBar.setIndeterminate(false);
        } else {
            progressBar.setIndeterminate(true);
        }
    }

    /**
     * The value shows only in determinate mode; ProgressBar clamps it to the range from 0 to its
     * max.
     */
    public void setLoadingProgress(int val) {
        progressBar.setProgress(val);
    }

    public void setErrorImage(Drawable drawable) {
        errorImageView.setImageDrawable(drawable);
    }

    /**
     * There is no default branch, so an unknown status changes no visibility.
     */
    private void updateVisibility() {
        switch (status) {
            case 0:
                emptyLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                break;
            case 1:
                emptyLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                break;
            case 2:
                emptyLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                break;
        }
    }
}
