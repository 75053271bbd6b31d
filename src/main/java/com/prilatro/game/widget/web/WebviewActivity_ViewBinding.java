/*
 * Binds WebviewActivity's two title views, back icon, WebView and loading overlay into the
 * activity's fields. Debounced clicks on both back controls, in the normal header and in the
 * full-screen header, go to the same onBackClick. unbind nulls those fields and listeners once,
 * then lets the base binding finish; a second call throws.
 */
package com.prilatro.game.widget.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilatro.ga.R;
import com.prilatro.game.base.MBaseActivity_ViewBinding;
import com.prilatro.game.view.WebLoadingView;

public class WebviewActivity_ViewBinding extends MBaseActivity_ViewBinding {
  private WebviewActivity target;

  private View headerBackView;

  private View fullHeaderBackView;

  @UiThread
  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has another type, so both header
    // variants must exist in the layout even when one is hidden.
    target.tvWebTitle = Utils.findRequiredViewAsType(source, R.id.web_header_title, "field 'tvWebTitle'", TextView.class);
    target.tvWebFullTitle = Utils.findRequiredViewAsType(source, R.id.web_full_header_title, "field 'tvWebFullTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.webErrorView = Utils.findRequiredViewAsType(source, R.id.web_error_view, "field 'webErrorView'", WebLoadingView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onBackClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.full_header_back, "method 'onBackClick'");
    fullHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWebTitle = null;
    target.tvWebFullTitle = null;
    target.ivBack = null;
    // After this the activity's webView and webErrorView are null; reloadWebView, onPause,
    // onResume and onDestroy check webView for null before using it.
    target.webView = null;
    target.webErrorView = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;
    fullHeaderBackView.setOnClickListener(null);
    fullHeaderBackView = null;

    super.unbind();
  }
}
