/*
 * Binds WebHappyActivity's two text fields and its jump button into the activity's fields. It
 * routes debounced clicks on the jump, save and hide buttons to their handlers. unbind reverses
 * this: it nulls the activity's view fields and the listeners it set, then defers to the base
 * binding, and it may run only once.
 */
package com.prilatro.game.widget.web;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilatro.ga.R;
import com.prilatro.game.base.MBaseActivity_ViewBinding;

public class WebHappyActivity_ViewBinding extends MBaseActivity_ViewBinding {
  private WebHappyActivity target;

  private View jumpView;

  private View saveView;

  private View hideView;

  @UiThread
  public WebHappyActivity_ViewBinding(final WebHappyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etIpAddress = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'etIpAddress'", EditText.class);
    target.etHome = Utils.findRequiredViewAsType(source, R.id.et_home_url, "field 'etHome'", EditText.class);
    // btn_jump is looked up once and serves as both the btnJump field and the onJumpClick target;
    // castView checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_jump, "field 'btnJump' and method 'onJumpClick'");
    target.btnJump = Utils.castView(view, R.id.btn_jump, "field 'btnJump'", Button.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hide, "method 'onFloatViewHide'");
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatViewHide();
      }
    });
  }

  @Override
  public void unbind() {
    WebHappyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat call hits the check above instead of touching the views
    // twice.
    this.target = null;

    target.etIpAddress = null;
    target.etHome = null;
    target.btnJump = null;

    // Removing the listeners breaks the link from each view back to the activity before the
    // references are dropped.
    jumpView.setOnClickListener(null);
    jumpView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    hideView.setOnClickListener(null);
    hideView = null;

    super.unbind();
  }
}
