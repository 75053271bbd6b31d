/*
 * Connects SettingActivity's layout to its click handler. The constructor looks up tv_logout and
 * routes debounced clicks to onLogoutClick. unbind detaches that listener before the base binding
 * clears the rest.
 */
package com.prilatro.game.widget.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilatro.ga.R;
import com.prilatro.game.base.MBaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends MBaseActivity_ViewBinding {
  private SettingActivity target;

  private View logoutView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onLogoutClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails fast, because the first call nulls target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logoutView.setOnClickListener(null);
    logoutView = null;

    super.unbind();
  }
}
