/*
 * Fills WebLoadingView's five view fields from the inflated layout and routes refresh-button
 * clicks to onReloadClick. Unbind clears the fields and removes that listener.
 */
package com.prilatro.game.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilatro.ga.R;

public class WebLoadingView_ViewBinding implements Unbinder {
  private WebLoadingView target;

  private View refreshView;

  @UiThread
  public WebLoadingView_ViewBinding(final WebLoadingView target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used where the field is a plain View, so no type check applies.
    target.webLoadingView = Utils.findRequiredView(source, R.id.ll_web_loading, "field 'webLoadingView'");
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'ivLoading'", ImageView.class);
    target.mNetError = Utils.findRequiredView(source, R.id.ll_not_found_error, "field 'mNetError'");
    target.tvError = Utils.findRequiredViewAsType(source, R.id.web_tv_error, "field 'tvError'", TextView.class);
    target.imgError = Utils.findRequiredViewAsType(source, R.id.web_img_error, "field 'imgError'", ImageView.class);
    // The refresh button is looked up only to attach the click handler; no field on the target
    // holds it.
    view = Utils.findRequiredView(source, R.id.btn_web_refresh, "method 'onReloadClick'");
    refreshView = view;
    // DebouncingOnClickListener filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebLoadingView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webLoadingView = null;
    target.ivLoading = null;
    target.mNetError = null;
    target.tvError = null;
    target.imgError = null;

    // Removing the listener releases the anonymous class's reference to target.
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
