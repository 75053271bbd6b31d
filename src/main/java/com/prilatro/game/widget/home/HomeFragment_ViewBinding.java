/*
 * Fills HomeFragment's loading view, WebView and status bar spacer from the given layout, with
 * Utils throwing if a required view is missing, and clears them in unbind.
 */
package com.prilatro.game.widget.home;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilatro.ga.R;
import com.prilatro.game.view.WebLoadingView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mWebLoadingView = Utils.findRequiredViewAsType(source, R.id.web_loading, "field 'mWebLoadingView'", WebLoadingView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mStatusBarForH5 = Utils.findRequiredView(source, R.id.status_bar_for_h5, "field 'mStatusBarForH5'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebLoadingView = null;
    target.mWebView = null;
    target.mStatusBarForH5 = null;
  }
}
