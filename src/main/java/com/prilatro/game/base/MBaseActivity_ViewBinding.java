/*
 * Binds MBaseActivity's toolbar and header_line views from the source view, and both views must be
 * present. unbind nulls those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.prilatro.game.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilatro.ga.R;

public class MBaseActivity_ViewBinding implements Unbinder {
  private MBaseActivity target;

  @UiThread
  public MBaseActivity_ViewBinding(MBaseActivity target, View source) {
    this.target = target;

    // The toolbar view is cast to Toolbar; header_line is kept as a plain View.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mHeaderLine = Utils.findRequiredView(source, R.id.header_line, "field 'mHeaderLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mHeaderLine = null;
  }
}
