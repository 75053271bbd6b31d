/*
 * Connects the login layout to LoginActivity. The constructor looks up each view by id, stores it
 * in the activity's fields, and attaches focus listeners, text watchers and click listeners that
 * call the activity's handlers. The same views and watchers are also kept in this object's fields,
 * so unbind can later detach exactly those listeners. unbind nulls the activity's view fields,
 * removes the listeners and then runs the base unbind; it may run only once.
 */
package com.prilatro.game.widget.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilatro.ga.R;
import com.prilatro.game.base.MBaseActivity_ViewBinding;
import com.prilatro.game.view.ClearEditText;

public class LoginActivity_ViewBinding extends MBaseActivity_ViewBinding {
  private LoginActivity target;

  private View mobileView;
  private TextWatcher mobileWatcher;
  private View smsView;
  private TextWatcher smsWatcher;
  private View loginButtonView;
  private View sendCodeView;
  private View checkBoxView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and methods in that failure.
    target.loginMobileItem = Utils.findRequiredView(source, R.id.login_mobile_item, "field 'loginMobileItem'");
    View view;
    view = Utils.findRequiredView(source, R.id.login_mobile, "field 'etMobile', method 'inputPhoneNumberFocus', and method 'inputPhoneNumber'");
    target.etMobile = Utils.castView(view, R.id.login_mobile, "field 'etMobile'", ClearEditText.class);
    mobileView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(
        View v,
        boolean hasFocus) {
        target.inputPhoneNumberFocus(v, hasFocus);
      }
    });
    // Only afterTextChanged forwards anything; it hands inputPhoneNumber the text after each edit
    // has been applied, so the handler's length checks see the full value.
    mobileWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.inputPhoneNumber(s);
      }
    };
    ((TextView) view).addTextChangedListener(mobileWatcher);
    target.tvMobileError = Utils.findRequiredViewAsType(source, R.id.login_mobile_error, "field 'tvMobileError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_sms_code, "field 'etSmsCode', method 'inputAuthCodeFocus', and method 'inputAuthCode'");
    target.etSmsCode = Utils.castView(view, R.id.login_sms_code, "field 'etSmsCode'", EditText.class);
    smsView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(
        View v,
        boolean hasFocus) {
        target.inputAuthCodeFocus(v, hasFocus);
      }
    });
    smsWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.inputAuthCode(s);
      }
    };
    ((TextView) view).addTextChangedListener(smsWatcher);
    target.tvSmsError = Utils.findRequiredViewAsType(source, R.id.login_sms_error, "field 'tvSmsError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = Utils.castView(view, R.id.login_btn, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // ButterKnife's DebouncingOnClickListener routes clicks through doClick and collapses quick
    // repeat taps into one, so a fast double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_send_code, "field 'btnSendCode' and method 'onSmsCodeClick'");
    target.btnSendCode = Utils.castView(view, R.id.login_send_code, "field 'btnSendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSmsCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_checkbox, "field 'ivCheckBox' and method 'onProtocolCheckBox'");
    target.ivCheckBox = Utils.castView(view, R.id.login_iv_checkbox, "field 'ivCheckBox'", ImageView.class);
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProtocolCheckBox();
      }
    });
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.login_protocol, "field 'tvProtocol'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws here because target was set to null by the first; clearing it straight
    // away marks the binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginMobileItem = null;
    target.etMobile = null;
    target.tvMobileError = null;
    target.etSmsCode = null;
    target.tvSmsError = null;
    target.btnLogin = null;
    target.btnSendCode = null;
    target.ivCheckBox = null;
    target.tvProtocol = null;

    // Listeners are removed from the stored views, not looked up through the activity, whose view
    // fields were just set to null.
    mobileView.setOnFocusChangeListener(null);
    ((TextView) mobileView).removeTextChangedListener(mobileWatcher);
    mobileWatcher = null;
    mobileView = null;
    smsView.setOnFocusChangeListener(null);
    ((TextView) smsView).removeTextChangedListener(smsWatcher);
    smsWatcher = null;
    smsView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;

    // The base unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
