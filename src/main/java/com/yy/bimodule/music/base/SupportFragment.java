/*
 * Fragment base that works out whether it is really on screen by combining its hidden flag, the
 * user-visible hint, resume and pause, and its parent's hidden state. Every change goes through
 * dispatchVisible, which updates supportVisible and forwards to visible child SupportFragments
 * unless skipDispatch says otherwise. It runs onLazyInitView once on the first visible dispatch
 * and then calls onUserVisible or onUserInvisible. It stays registered with EventBus from onCreate
 * to onDestroy.
 */
package com.yy.bimodule.music.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.List;

import tv.athena.base.marker.EventBus;

/**
 * 支持懒加载、可视化区域判断的 Fragment 基类。
 */
public class SupportFragment extends Fragment {
    private static final String TAG = SupportFragment.class.getSimpleName();

    //是否还未执行懒加载
    private boolean lazyInitPending = true;
    //当前Fragment是否可视
    private boolean supportVisible;
    //用于保存onCreate中的Bundle
    private Bundle savedBundle;

    //为false时，下一次分发跳过子Fragment
    private boolean skipDispatch = true;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.INSTANCE.register(this);
        // Kept so onLazyInitView, which may run long after onCreate, still receives the creation
        // state.
        this.savedBundle = savedInstanceState;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //本Fragment可见，且没有Parent或Parent可见时进行分发
        if (!isHidden() && getUserVisibleHint() && (getParentFragment() == null || (getParentFragment() != null && !getParentFragment().isHidden()))) {
            // In the usual path this is the first visible dispatch, so it is the one that triggers
            // lazy init.
            dispatchVisible(true);
        }
    }

    @Override
    public void onResume() {
        // Requiring lazy init to be done means the first resume, right after onActivityCreated,
        // never dispatches again; later resumes dispatch only if the fragment became invisible
        // meanwhile.
        super.onResume();

        //懒加载已执行且当前不可视时，恢复后重新分发可见
        if (!lazyInitPending && !supportVisible && !isHidden() && getUserVisibleHint()) {
            // Child fragments receive their own onResume, so forwarding from here would notify
            // them twice.
            skipDispatch = false;

            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //当前可视时，暂停后分发不可见
        if (supportVisible && !isHidden() && getUserVisibleHint()) {
            skipDispatch = false;

            dispatchVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.INSTANCE.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged.hidden:" + hidden + getClass().getName());

        // Only resumed fragments dispatch; the new state is not compared with supportVisible, so
        // each call notifies again.
        if (isResumed()) {
            dispatchVisible(!hidden);
        }
    }

    boolean mUserVisibleHint = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Cached from the value passed in, so a later call passing false clears it.
        mUserVisibleHint = isVisibleToUser;
        // Dispatches only on a real change, false to true or true to false; before resume, the
        // hint is picked up later by onActivityCreated or onResume.
        if (isResumed()) {
            if (!supportVisible && isVisibleToUser) {
                dispatchVisible(true);
            } else if (supportVisible && !isVisibleToUser) {
                dispatchVisible(false);
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        // True if either the framework's hint or the cached value is set.
        return super.getUserVisibleHint() || mUserVisibleHint;
    }

    private void dispatchVisible(final boolean visible) {
        supportVisible = visible;

        //skipDispatch为false时，本次只跳过子Fragment的分发
        if (!skipDispatch) {
            skipDispatch = true;
        } else {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager != null) {
                final List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null) {
                    for (Fragment child : fragments) {
                        Log.d(TAG, "子view分发dispatchSupportVisible--->");
                        // Children that are hidden or whose hint is false are skipped, so they
                        // stay invisible while the parent shows.
                        if (child instanceof SupportFragment && !child.isHidden() && child.getUserVisibleHint()) {
                            ((SupportFragment) child).dispatchVisible(visible);
                        }
                    }
                }
            }
        }

        //分发到我们自身的逻辑
        if (visible) {
            // Example: the first visible dispatch calls onLazyInitView(savedBundle) and then
            // onUserVisible; every later visible dispatch calls only onUserVisible.
            if (lazyInitPending) {
                lazyInitPending = false;
                onLazyInitView(savedBundle);
            }

            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * 懒加载，首次可见时回调一次，参数为onCreate中保存的Bundle
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onLazyInitView:" + getClass().getName());
    }

    /**
     * 用户可见时，如果你想做一些网络请求等事件而不是跟随生命周期，那么就重写
     */
    public void onUserVisible() {
        Log.d(TAG, "onUserVisible." + getClass().getName());

    }

    /**
     * 用户不可见，如果你想终止一些网络请求等事件而不是跟随生命周期，那么就重写
     */
    public void onUserInvisible() {
        Log.d(TAG, "onUserInvisible." + getClass().getName());
    }

}
