/*
 * View whose size follows two ratios read from layout attributes, both applied to the width it is
 * offered. When either ratio is 0 it measures like a plain View. Otherwise onMeasure replaces both
 * measure specs with exact sizes computed from the incoming width.
 */
package com.duowan.baseui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.baseui.R;
import com.yy.mobile.util.log.LogFacade;

/**
 * <p>占位{@link View},设置对应的长宽比{@link #heightRatio}{@link #widthRatio}.</p>
 * <p>整个类遵循如下三个逻辑:</p>
 * <ul>
 *     <li>自身宽高比由{@link #heightRatio}{@link #widthRatio}决定,计算得到.</li>
 *     <li>如果{@link #heightRatio}{@link #widthRatio}其中有一个为0,则整个比率无效,自身宽高为用户自定义</li>
 *     <li>{@link #heightRatio}{@link #widthRatio}都不为0,则计算比率,获取宽高</li>
 * </ul>
 */
public class PlaceView extends View{

    // 高度与宽度比率,默认为0
    private float heightRatio;
    private float widthRatio;

    public PlaceView(Context context) {
        this(context, null);
    }

    public PlaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlaceView, defStyleAttr, 0);
        heightRatio = a.getFloat(R.styleable.PlaceView_height_ratio, 0f);
        widthRatio = a.getFloat(R.styleable.PlaceView_width_ratio, 0f);

    }

    /**
     * Example: an offered width of 1080 with widthRatio 1 and heightRatio 0.5625 gives exactly
     * 1080 by 607, since 0.5625 × 1080 = 607.5 is truncated by the int cast. The parent's spec
     * mode is ignored, so the size of an AT_MOST or UNSPECIFIED width is used as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果任意比率为0,则根据设定来
        if ((heightRatio == 0) || (widthRatio == 0)){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 获取长宽大小
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // The incoming height is only logged; both dimensions below come from the width.
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        LogFacade.debug("PlaceView", "widthSize = " + widthSize + " heightSize = " + heightSize);
        LogFacade.debug("PlaceView", "mWidthRatio = " + widthRatio + " mHeightRatio = " + heightRatio);


        // 宽高根据比率计算
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (widthRatio * widthSize), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (heightRatio * widthSize), View.MeasureSpec.EXACTLY));
    }

}
