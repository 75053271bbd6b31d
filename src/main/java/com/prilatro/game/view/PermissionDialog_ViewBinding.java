/*
 * Fills PermissionDialog's three text views from the layout and routes the exit view's clicks to
 * onExitClick. Unbind undoes both.
 */
package com.prilatro.game.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilatro.ga.R;

public class PermissionDialog_ViewBinding implements Unbinder {
  private PermissionDialog target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View exitView;

  @UiThread
  public PermissionDialog_ViewBinding(final PermissionDialog target, View source) {
    this.target = target;

    View view;
    target.tvPermissionName = Utils.findRequiredViewAsType(source, R.id.tv_premission_name, "field 'tvPermissionName'", TextView.class);
    target.tvPermissionDesc = Utils.findRequiredViewAsType(source, R.id.tv_premission_desc, "field 'tvPermissionDesc'", TextView.class);
    target.tvAllow = Utils.findRequiredViewAsType(source, R.id.tv_allow, "field 'tvAllow'", TextView.class);
    // The description string only labels the failure message if the exit view is missing.
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onExitClick'");
    exitView = view;
    // DebouncingOnClickListener filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionDialog target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPermissionName = null;
    target.tvPermissionDesc = null;
    target.tvAllow = null;

    // Clearing the listener drops the anonymous class's reference to target.
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
