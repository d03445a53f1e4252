/*
 * Footer for pull-up loading, built the same way as the plain footer but inflated from the
 * transparent footer layout. The pull and release hints are English literals, while the loading,
 * no-more-data, success and failure hints come from string resources. A state change sets the hint
 * and can start the spin, and the finish call stops the spin and shows the result. Once cf sets
 * the no-more-data flag, both of those methods leave the view untouched.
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
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.yy.mobile.ui.util.DimensionExtKt;

public class CommonFooterTransparent extends FrameLayout implements d {


    private View contentView;
    private TextView hintText;
    private View circleView;

    private RotateAnimation rotateAnimation;

    /**
     * Written only by cf. While it is true, the state-change and finish methods do nothing, so the
     * no-more-data text stays on screen until cf(false) clears the flag.
     */
    private boolean noMoreData;

    public CommonFooterTransparent(@NonNull Context context) {
        this(context, null);
    }

    public CommonFooterTransparent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFooterTransparent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }


    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_footer_transparent, this, true);

        hintText = contentView.findViewById(R.id.refresh_hint);
        circleView = contentView.findViewById(R.id.refresh_circle);

        // A full turn about the circle's center, at linear speed, 1000 ms per turn, repeated
        // indefinitely. This gives a steady spin of one turn per second until it is cancelled.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);

        setMinimumHeight(DimensionExtKt.dip2px(getContext(), 60f));
    }



    /**
     * Left empty, like the other offset and size overrides here, so only the state-change, finish
     * and cf methods change what is shown.
     */
    @Override
    public void a(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(@NonNull g kernel, int height, int extendHeight) {

    }

    @Override
    public void a(h refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            switch (newState) {

                // Every entry into PullToUpLoad restarts the spin and shows the circle again after
                // a finish call hid it. The next two states change only the hint, so the spin
                // continues through release and loading.
                case PullToUpLoad:
                    if (circleView.getVisibility() != View.VISIBLE) {
                        circleView.setVisibility(View.VISIBLE);
                    }

                    circleView.startAnimation(rotateAnimation);
                    hintText.setText("pull up to load");

                    break;
                case ReleaseToLoad:

                    hintText.setText("release to load");
                    break;
                case Loading:
                    hintText.setText(R.string.loading);
                    break;
                case None:
                    break;
            }
        }
    }

    @Override
    public void b(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void b(@NonNull h refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void c(float percent, int offset, int headerHeight) {

    }

    @Override
    public boolean cf(boolean noMoreData) {
        this.noMoreData = noMoreData;

        if (this.noMoreData) {
            // An infinitely repeating animation never reports ended while running, so this is true
            // once the spin has started. Both calls are needed: cancel stops the animation, and
            // clearAnimation removes it from the circle.
            if (rotateAnimation.hasStarted() && !rotateAnimation.hasEnded()) {
                rotateAnimation.cancel();
                circleView.clearAnimation();
            }

            circleView.setVisibility(View.GONE);
            hintText.setText(R.string.no_more_data_footer);
        }

        return false;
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
    public int a(@NonNull h refreshLayout, boolean success) {
        // Does nothing when noMoreData is set, which keeps the no-more-data text visible. 500 is
        // returned in both cases.
        if (!noMoreData) {
            if (rotateAnimation.hasStarted() && !rotateAnimation.hasEnded()) {
                rotateAnimation.cancel();
                circleView.clearAnimation();
            }

            circleView.setVisibility(View.GONE);
            if (success) {
                hintText.setText(R.string.loaded_successfully);
            } else {
                hintText.setText(R.string.load_failed);
            }
        }

        return 500;
    }

    @Override
    public boolean Kx() {
        return false;
    }
}
