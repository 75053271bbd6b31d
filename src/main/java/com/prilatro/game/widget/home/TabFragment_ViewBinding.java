/*
 * Binds TabFragment's annotated fields: the constructor looks up each id in the inflated view and
 * assigns it, and unbind sets the same fields back to null.
 */
package com.prilatro.game.widget.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilatro.ga.R;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  @UiThread
  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout, and the field name is passed
    // for the error message. The typed variants also check the view's class.
    target.mTabHome = Utils.findRequiredView(source, R.id.tab_rl_home, "field 'mTabHome'");
    target.mTabMe = Utils.findRequiredView(source, R.id.tab_rl_me, "field 'mTabMe'");
    target.tabTvHome = Utils.findRequiredViewAsType(source, R.id.tab_tv_home, "field 'tabTvHome'", TextView.class);
    target.tabTvMe = Utils.findRequiredViewAsType(source, R.id.tab_tv_me, "field 'tabTvMe'", TextView.class);
    target.tabIvHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'tabIvHome'", ImageView.class);
    target.tabIvMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'tabIvMe'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabHome = null;
    target.mTabMe = null;
    target.tabTvHome = null;
    target.tabTvMe = null;
    target.tabIvHome = null;
    target.tabIvMe = null;
  }
}
