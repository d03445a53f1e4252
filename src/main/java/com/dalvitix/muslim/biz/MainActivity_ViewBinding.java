/*
 * Binds MainActivity's four tab fields to views in the given layout and clears them again on
 * unbind. The constructor must run after the layout holding the four ids is set, because
 * findRequiredViewAsType throws when a view is missing or of another type. unbind works once; a
 * second call throws IllegalStateException because target is nulled at its end.
 */
package com.dalvitix.muslim.biz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvitix.muslim.R;
import com.yy.commonui.widget.MainTabItemLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabPrayer = Utils.findRequiredViewAsType(source, R.id.tab_prayer, "field 'mTabPrayer'", MainTabItemLayout.class);
    target.mTabQuran = Utils.findRequiredViewAsType(source, R.id.tab_quran, "field 'mTabQuran'", MainTabItemLayout.class);
    target.mTabVideo = Utils.findRequiredViewAsType(source, R.id.tab_video, "field 'mTabVideo'", MainTabItemLayout.class);
    target.mTabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'mTabHome'", MainTabItemLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabPrayer = null;
    target.mTabQuran = null;
    target.mTabVideo = null;
    target.mTabHome = null;

    this.target = null;
  }
}
