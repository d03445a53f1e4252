/*
 * Fragment base that creates a presenter in onCreate and inflates its layout only once. Later view
 * creations hand back the same root view, and initView and initListeners run only on that first
 * inflation. In onDetach the presenter is detached and dropped; this class itself never calls
 * attachView, so the presenter keeps whatever view createPresenter gave its constructor.
 */
package com.yy.bimodule.music.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.bimodule.music.base.presenter.Presenter;

public abstract class BaseSupportFragment<T extends Presenter> extends SupportFragment {

    public T presenter;
    private View rootView;

    /**
     * 设置View
     */
    protected abstract int getLayoutId();

    /**
     * 初始化操作（view初始化、点击监听）
     */
    public void initView(View view, Bundle savedInstanceState) {

    }

    protected void initListeners(View view, Bundle savedInstanceState) {

    }

    /**
     * 创建 presenter
     */
    public abstract T createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView, savedInstanceState);
            initListeners(rootView, savedInstanceState);
        } else {
            // A cached view may still sit in its previous container, and a view that has a parent
            // cannot be added again, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
        }
        // Cleared so the next onCreate builds a fresh presenter.
        presenter = null;
    }

}
