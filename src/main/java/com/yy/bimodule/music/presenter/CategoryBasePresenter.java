/*
 * Base for presenters that load music categories; holds the CategorySource that subclasses set and
 * call.
 */
package com.yy.bimodule.music.presenter;

import com.yy.bimodule.music.base.presenter.Presenter;
import com.yy.bimodule.music.source.CategorySource;

public abstract class CategoryBasePresenter<V> extends Presenter<V> {
    protected CategorySource categoryLoader;

    public CategoryBasePresenter(V view) {
        super(view);
    }
}
