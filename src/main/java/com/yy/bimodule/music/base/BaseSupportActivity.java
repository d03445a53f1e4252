/*
 * Activity base that builds a presenter, inflates the layout and registers with EventBus in a
 * fixed onCreate order, then points the presenter's view at the activity on resume and detaches it
 * on destroy.
 */
package com.yy.bimodule.music.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.yy.bimodule.music.base.presenter.Presenter;

import tv.athena.base.marker.EventBus;

public abstract class BaseSupportActivity<T extends Presenter> extends AppCompatActivity {

    public T presenter;

    /**
     * 设置View
     */
    protected abstract int getLayoutId();

    /**
     * 创建 presenter
     */
    public abstract T createPresenter();

    /**
     * Final, so subclasses shape setup through getLayoutId, createPresenter and initView and
     * cannot reorder these steps.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView and initView so initView overrides can already use it;
        // createPresenter may return null, which the later null checks allow.
        presenter = createPresenter();
        setContentView(getLayoutId());
        initView(savedInstanceState);
        EventBus.INSTANCE.register(this);
    }

    /**
     * 初始化操作（view初始化、点击监听）
     */
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.INSTANCE.unregister(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }



}
