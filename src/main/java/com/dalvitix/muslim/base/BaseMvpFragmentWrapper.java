/*
 * Adds nothing to BaseMvpFragment; subclasses get the same presenter wiring through the same two
 * type parameters.
 */
package com.dalvitix.muslim.base;

import com.dalvitix.muslim.base.mvp.BasePresenter;
import com.dalvitix.muslim.base.mvp.MvpView;

public abstract class BaseMvpFragmentWrapper<P extends BasePresenter<V>, V extends MvpView> extends BaseMvpFragment<P, V> {

}
