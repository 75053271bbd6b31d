/*
 * Fills UpgradeDialog's five view fields from the layout by id and nulls them on unbind. It sets
 * no click listeners, since UpgradeDialog assigns those through its setters.
 */
package com.prilatro.game.view;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilatro.ga.R;

public class UpgradeDialog_ViewBinding implements Unbinder {
  private UpgradeDialog target;

  @UiThread
  public UpgradeDialog_ViewBinding(UpgradeDialog target, View source) {
    this.target = target;

    target.tvUpgradeSize = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_size, "field 'tvUpgradeSize'", TextView.class);
    target.tvUpgradeDesc = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_desc, "field 'tvUpgradeDesc'", TextView.class);
    target.tvUpgrade = Utils.findRequiredViewAsType(source, R.id.tv_upgrade, "field 'tvUpgrade'", TextView.class);
    target.tvUpgradeNot = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_not, "field 'tvUpgradeNot'", TextView.class);
    // Space is type-checked too, so a different view class under view_space makes binding throw.
    target.viewSpace = Utils.findRequiredViewAsType(source, R.id.view_space, "field 'viewSpace'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeDialog target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpgradeSize = null;
    target.tvUpgradeDesc = null;
    target.tvUpgrade = null;
    target.tvUpgradeNot = null;
    target.viewSpace = null;
  }
}
