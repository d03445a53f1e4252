/*
 * Header for pull-down refresh: a spinning circle and a hint line driven by the refresh state it
 * is handed, plus a finish call that stops the spin, hides the circle and shows a success or
 * failure hint. Unlike the footers, it keeps no no-more-data flag, so the finish call always
 * updates the view. The remaining overrides are empty or return constants.
 */
package com.duowan.baseui.smartrefreshlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.baseui.R;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.yy.mobile.ui.util.DimensionExtKt;

public class CommonHeader extends FrameLayout implements e {


    private View contentView;
    private TextView hintText;
    private View circleView;

    private RotateAnimation rotateAnimation;

    public CommonHeader(@NonNull Context context) {
        this(context, null);
    }

    public CommonHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_header, this, true);

        hintText = contentView.findViewById(R.id.refresh_hint);
        circleView = contentView.findViewById(R.id.refresh_circle);

        // One turn about the circle's own center, at linear speed, 1000 ms per turn, repeated
        // forever. This gives a constant one-turn-per-second spin until it is cancelled.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);

        setMinimumHeight(DimensionExtKt.dip2px(getContext(), 60f));
    }

    @Override
    public int a(@NonNull h refreshLayout, boolean success) {

        // While an infinitely repeating animation runs, hasEnded stays false, so this holds once
        // the spin has started. cancel stops it and clearAnimation detaches it from the circle.
        if (rotateAnimation.hasStarted() && !rotateAnimation.hasEnded()) {
            rotateAnimation.cancel();
            circleView.clearAnimation();
        }

        // The circle stays hidden until the next None or PullDownToRefresh state shows it again.
        circleView.setVisibility(View.GONE);

        if (success) {
            hintText.setText("刷新成功");
        } else {
            hintText.setText("刷新失败");
        }

        //延迟500毫秒之后再弹回
        return 500;
    }


    /**
     * These size and offset overrides are empty, so the header's look changes only in the
     * state-change and finish methods.
     */
    @Override
    public void a(@NonNull g kernel, int height, int extendHeight) {

    }

    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {
        // None shares the PullDownToRefresh branch, so going back to idle after a finished refresh
        // shows the circle again, restarts the spin and resets the pull prompt. States not listed
        // leave the view as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                if (circleView.getVisibility() != View.VISIBLE) {
                    circleView.setVisibility(View.VISIBLE);
                }

                circleView.startAnimation(rotateAnimation);
                hintText.setText("下拉刷新");
                break;
            // The release and refreshing states change only the text, so the spin started on
            // pull-down keeps going until the finish call cancels it.
            case ReleaseToRefresh:

                hintText.setText("释放刷新");
                break;
            case Refreshing:
                hintText.setText("正在刷新");
                break;
        }
    }

    @Override
    public void b(@NonNull h refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void c(float percent, int offset, int headerHeight) {

    }

    @Override
    public void c(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void c(h refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void d(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public boolean Kx() {
        return false;
    }
}
