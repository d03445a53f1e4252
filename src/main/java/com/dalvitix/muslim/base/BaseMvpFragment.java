/*
 * Fragment base that gets its presenter from a lazily created PresenterDelegate and forwards its
 * lifecycle to it. onCreate fetches the presenter first and then calls the delegate's onCreate.
 * After that, start, pause, resume, stop and destroy each call super and then the presenter's
 * matching method. getMvpView casts this fragment to V, so a subclass must implement its own view
 * interface.
 */
package com.dalvitix.muslim.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dalvitix.muslim.base.mvp.BasePresenter;
import com.dalvitix.muslim.base.mvp.MvpView;
import com.dalvitix.muslim.base.mvp.PresenterDelegate;
import com.dalvitix.muslim.base.mvp.PresenterProvider;

public abstract class BaseMvpFragment<P extends BasePresenter<V>, V extends MvpView> extends BaseFragment implements PresenterProvider<P, V> {

    protected P presenter;
    private PresenterDelegate<P, V> mvpDelegate;

    /**
     * Caches the delegate's presenter in the field; later calls return the cached one without
     * asking the delegate again.
     */
    public P ensurePresenter() {
        if (presenter == null) {
            // 从delegate中获取P的实例
            presenter = getMvpDelegate().getPresenter();
        }
        return presenter;
    }

    @NonNull
    @Override
    public P getPresenter() {
        // Returns the field directly, so it is null until ensurePresenter has run, which onCreate
        // does before any of the forwarding callbacks below.
        return presenter;
    }

    @NonNull
    @Override
    public V getMvpView() {
        // Unchecked cast; it fails at the caller if the subclass does not implement V.
        return (V) this;
    }

    @NonNull
    public PresenterDelegate<P, V> getMvpDelegate() {
        if (mvpDelegate == null) {
            // The delegate receives this fragment as its PresenterProvider.
            mvpDelegate = new PresenterDelegate<>(this);
        }
        return mvpDelegate;
    }

    /**
     * The presenter is fetched before the delegate's onCreate, so the delegate already holds it
     * when that runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensurePresenter();
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which unbinds the fragment's views first.
        getPresenter().onDestroy();
    }

}
