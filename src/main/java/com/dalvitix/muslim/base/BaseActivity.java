/*
 * Base activity that, before super.onCreate, asks for either a custom title bar or no title,
 * depending on hasActionBar(). It then locks the screen to portrait and applies ScreenScaler. Each
 * setContentView overload sets the content, installs the custom action bar, whose return view
 * finishes the activity, and binds ButterKnife views; onDestroy unbinds them. Resume and pause are
 * reported to StatisticsManager, and the loading helpers share one lazily created LoadingOverlay.
 */
package com.dalvitix.muslim.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.thread.ScreenScaler;
import com.dalvitix.muslim.base.widget.ActionBar;
import com.dalvitix.muslim.base.widget.LoadingOverlay;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created by the first show call and reused afterwards; it stays null until then, which
     * hideLoading allows for.
     */
    protected LoadingOverlay loadingDialog;
    private Unbinder unbinder;

    protected ActionBar actionBar;

    /**
     * Set at the end of onDestroy and read only on platforms older than JELLY_BEAN_MR1, where
     * Activity.isDestroyed is not available.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and any setContentView call.
        if (hasActionBar()) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        //锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置屏幕适配缩 放控制
        ScreenScaler.applyActivityScale(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPause(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The custom title can only be filled because FEATURE_CUSTOM_TITLE was requested in
        // onCreate, so hasActionBar must return the same value both times.
        if (hasActionBar()){
            setupActionBar();
        }
        // Binding comes after the content and action bar are in place, so ButterKnife can find the
        // annotated views.
        unbinder = ButterKnife.bind(this);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (hasActionBar()){
            setupActionBar();
        }
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (hasActionBar()){
            setupActionBar();
        }
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Null when no setContentView overload ran, in which case there is nothing to unbind.
        if (unbinder != null){
            unbinder.unbind();
        }
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            return super.isDestroyed();
        }
        return destroyed;
    }

    /**
     * show the loading overlay
     *
     * @param resId the message string resource id
     */
    public void showLoadingWithMessage(int resId, boolean isMaskEnabled) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(this);
        }
        loadingDialog.setMaskEnabled(isMaskEnabled);
        loadingDialog.show(getResources().getString(resId));
    }

    /**
     * show the loading overlay
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(this);
        }
        loadingDialog.show();
    }

    /**
     * hide the loading overaly
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    private void setupActionBar() {
        // Fills the custom title area with the shared action bar layout; the cast below expects
        // the view with id common_actionbar in that layout to be an ActionBar.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_default_actionbar);
        actionBar = (ActionBar) findViewById(R.id.common_actionbar);
        // 设置默认的返回响应事件
        actionBar.getReturnView().setOnClickListener(this::onReturnClicked);
    }

    /**
     * Private, so a subclass that wants other behaviour must set its own listener on
     * actionBar.getReturnView() after setContentView.
     */
    private void onReturnClicked(View view) {
        // 默认响应返回事件：关闭当前页面
        finish();
    }

    /**
     * Subclasses return false to get a window with no title and to skip setupActionBar, which
     * leaves actionBar null.
     */
    protected boolean hasActionBar(){
        return true;
    }

}
