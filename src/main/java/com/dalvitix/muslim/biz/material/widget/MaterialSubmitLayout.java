/*
 * Builds a compound submit button with two modes: a single submit view, or a container that offers
 * a water choice and a no-water choice. Every clickable child routes through internal dispatchers
 * to three replaceable listeners, so listeners can be set or changed at any time after
 * construction. updateState picks the mode, icon and label from a numeric state and reuses the
 * text last passed to setSubmitText.
 */
package com.dalvitix.muslim.biz.material.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.yy.commonutil.util.DisplayUtil;

import java.util.Locale;

public class MaterialSubmitLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Label last passed to setSubmitText; it stays null until that method is called, and
     * updateState reuses it.
     */
    private String submitText;

    private OnClickListener submitClickListener;
    private OnClickListener waterListener;
    private OnClickListener noWaterListener;

    public View submitView = null;
    public TextView submitTv = null;
    public TextView delPrice = null;
    private View waterContainer;
    private View submitWaterBtn;
    private View submitNoWaterBtn;
    private TextView submitWaterTv;
    private TextView submitNoWaterTv;
    private TextView submitWaterSubTv;
    private TextView submitNoWaterSubTv;

    public MaterialSubmitLayout(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public MaterialSubmitLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public MaterialSubmitLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflates with this layout as the parent and attaches the result, so the lookups below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.material_edit_btn_item, this, true);
        submitView = findViewById(R.id.submit_view);
        submitTv = findViewById(R.id.submit_tv);
        delPrice = findViewById(R.id.del_price);
        waterContainer = findViewById(R.id.submit_water_container);
        submitWaterBtn = findViewById(R.id.submit_water_btn);
        submitNoWaterBtn = findViewById(R.id.submit_no_water_btn);
        submitWaterTv = findViewById(R.id.submit_water_tv);
        submitNoWaterTv = findViewById(R.id.submit_no_water_tv);
        submitWaterSubTv = findViewById(R.id.submit_water_sub_tv);
        submitNoWaterSubTv = findViewById(R.id.submit_no_water_sub_tv);
        delPrice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        delPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        delPrice.getPaint().setAntiAlias(true);
        // The struck-through price starts hidden; callers show it through the public field, and
        // setWaterContainerVisible(false) hides it again.
        delPrice.setVisibility(View.GONE);
        // The price, the label and the submit view share one listener, so a tap on any of them
        // reaches submitClickListener.
        delPrice.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // The dispatcher fields are already non-null here, because field initializers run before
        // the constructor body calls initViews.
        submitWaterBtn.setOnClickListener(waterClickListener);
        submitWaterTv.setOnClickListener(waterClickListener);
        submitWaterSubTv.setOnClickListener(waterClickListener);
        submitNoWaterBtn.setOnClickListener(noWaterClickListener);
        submitNoWaterTv.setOnClickListener(noWaterClickListener);
        submitNoWaterSubTv.setOnClickListener(noWaterClickListener);
    }

    /**
     * Reads waterListener at click time, so a listener that is null now or set later needs no
     * re-registration.
     */
    private OnClickListener waterClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (waterListener != null) {
                waterListener.onClick(v);
            }
        }
    };

    private OnClickListener noWaterClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (noWaterListener != null) {
                noWaterListener.onClick(v);
            }
        }
    };

    /**
     * Receives clicks from the price, the label and the submit view that were registered in
     * initViews.
     */
    @Override
    public void onClick(View v) {
        if (submitClickListener != null) {
            submitClickListener.onClick(v);
        }
    }

    public void setSubmitClickListener(OnClickListener listener) {
        this.submitClickListener = listener;
    }

    public void setWaterListener(OnClickListener waterListener) {
        this.waterListener = waterListener;
    }

    public void setNoWaterListener(OnClickListener noWaterListener) {
        this.noWaterListener = noWaterListener;
    }

    public void setSubmitText(String submitText) {
        // Null or empty text falls back to the default one-click generation string.
        if (TextUtils.isEmpty(submitText)) {
            submitText = getContext().getString(R.string.one_click_generation);
        }
        this.submitText = submitText;
        submitTv.setText(submitText);
    }

    /**
     * State 1 is locked: effect users see the unlock tip, and others see the pay icon with the
     * submit label. State 2 shows the paid icon with the submit label inside the unlock format.
     * State 3 shows the water choice instead of the submit view. State -1 shows the start-making
     * label. Any other value shows the plain submit label.
     */
    public void updateState(int state, float price, boolean isEffectUser) {
        switch (state) {
            case 1:
                setWaterContainerVisible(false);
                if (isEffectUser) {
                    submitTv.setText(R.string.str_app_submit_layout_unlock_tips);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.material_icon_need_pay);
                    if (drawable != null) {
                        // setCompoundDrawables draws with the drawable's own bounds, so a 22 dp
                        // square is set first.
                        drawable.setBounds(0, 0, DisplayUtil.dipToPx(22f), DisplayUtil.dipToPx(22f));
                        submitTv.setCompoundDrawables(drawable, null, null, null);
                    }
                    submitTv.setText(submitText);
                }
                break;
            case 2:
                setWaterContainerVisible(false);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.material_icon_has_pay);
                if (drawable != null) {
                    drawable.setBounds(0, 0, DisplayUtil.dipToPx(22f), DisplayUtil.dipToPx(22f));
                    submitTv.setCompoundDrawables(drawable, null, null, null);
                }
                // The unlock format string receives submitText as its argument and is formatted in
                // the device locale.
                submitTv.setText(String.format(Locale.getDefault(),
                        getContext().getString(R.string.str_app_submit_layout_unlock_tips1), submitText));
                break;
            case 3:
                setWaterContainerVisible(true);
                break;
            case -1:
                setWaterContainerVisible(false);
                submitTv.setText(R.string.str_app_submit_layout_start_making);
                break;
            default:
                setWaterContainerVisible(false);
                // Only this branch clears the leading icon; the other branches keep or replace an
                // icon set by an earlier call.
                submitTv.setCompoundDrawables(null, null, null, null);
                submitTv.setText(submitText);
                break;
        }
    }

    /**
     * Shows exactly one of the submit view and the water container; leaving water mode also hides
     * the struck-through price.
     */
    public void setWaterContainerVisible(boolean visible) {
        if (visible) {
            submitView.setVisibility(View.GONE);
            waterContainer.setVisibility(View.VISIBLE);
        } else {
            submitView.setVisibility(View.VISIBLE);
            waterContainer.setVisibility(View.GONE);
            delPrice.setVisibility(View.GONE);
        }
    }
}
