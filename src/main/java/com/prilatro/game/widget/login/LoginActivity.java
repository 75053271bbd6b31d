/*
 * Drives a login screen that uses a phone number and an SMS code. The mobile field, the code
 * field, the agreement check box and the send-code button feed click, focus and text callbacks,
 * which validate input, log tracking events and call the presenter. Results come back through
 * onSmsSent, onLogin, onUserInfo and onUserError. A successful login stores the token, fetches
 * user info, saves the session, then opens the index screen or shows an upgrade dialog. A resend
 * countdown runs on the base handler as what-0 messages, and its end time in epoch seconds is kept
 * in AppConfig.startTime so a reopened page can resume it.
 */
package com.prilatro.game.widget.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DeviceUtils;
import app.common.Logger;
import app.common.ObjectUtils;
import app.common.core.util.StatusBarUtils;
import app.common.StringUtils;
import app.common.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.model.NetParams;
import com.hy.platform.net.retrofit.NetworkPlaceholder;
import com.prilatro.ga.R;
import com.prilatro.game.user.contract.UserView;
import com.prilatro.game.user.presenter.UserPresenter;
import com.prilatro.game.config.AppConfig;
import com.prilatro.game.config.ErrorCodes;
import com.prilatro.game.config.InfoCodes;
import com.prilatro.game.config.ApiActions;
import com.prilatro.game.config.PageCodes;
import com.prilatro.game.base.MBaseActivity;
import com.prilatro.game.biz.init.resp.UpdateInfoResult;
import com.prilatro.game.biz.user.resp.LoginResult;
import com.prilatro.game.biz.user.resp.UserResult;
import com.prilatro.game.helper.JsonHelper;
import com.prilatro.game.helper.UpgradeHelper;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.util.ApkDownloader;
import com.prilatro.game.util.ConfigStore;
import com.prilatro.game.dao.AgreementModel;
import com.prilatro.game.view.ClearEditText;
import com.prilatro.game.widget.IndexActivity;
import com.prilatro.game.widget.web.WebviewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面：登录 发送验证码
 *
 */
public class LoginActivity extends MBaseActivity<UserPresenter> implements UserView {

    @BindView(R.id.login_mobile_item)
    View loginMobileItem;

    @BindView(R.id.login_mobile)
    ClearEditText etMobile;

    @BindView(R.id.login_mobile_error)
    TextView tvMobileError;

    @BindView(R.id.login_sms_code)
    EditText etSmsCode;

    @BindView(R.id.login_sms_error)
    TextView tvSmsError;

    @BindView(R.id.login_btn)
    Button btnLogin;

    @BindView(R.id.login_send_code)
    TextView btnSendCode;

    @BindView(R.id.login_iv_checkbox)
    ImageView ivCheckBox;

    @BindView(R.id.login_protocol)
    TextView tvProtocol;

    /**
     * Seconds left before the send-code button is enabled again; it is reset to 60 after each
     * successful send and lowered by one on each handler tick.
     */
    int resendCountdown = 60; // 重新发送短信验证码倒计时

    /**
     * False while a countdown is running, which stops inputPhoneNumber from hiding the mobile
     * error text; handleMessage and restoreCountdown keep it in step with the countdown.
     */
    boolean canHideMobileError = true;
    /**
     * Scratch map reused for every tracking payload; each caller clears it first so a "code" entry
     * from an earlier event is never sent along with a mobile-only event.
     */
    private Map<String, String> params = new HashMap<>();

    // 升级相关
    private UpgradeHelper upgradeHelper;
    /**
     * Read from the launching intent's "upgradeInfo" extra; null means a finished login goes
     * straight to the index screen.
     */
    private UpdateInfoResult updateInfo;

    private void setupProtocolText() {
        // 已阅读并同意用户服务协议和隐私协议
        StringBuffer sb = new StringBuffer();
        sb.append("By continuing, you agree to RummyClub ");
        sb.append(" Privacy Policy");

        SpannableString ss = new SpannableString(sb.toString());
        // The clickable range starts at 38, the length of the first appended part, and ends at
        // indexOf(" Privacy Policy") + 15. That part starts at index 38 and is 15 characters long,
        // so the span covers 38 to 53: the whole policy text, including its leading space.
        AppUtils.setClickableSpan(tvProtocol, ss, v -> {
            trackClick(ErrorCodes.privacyPolicyClick); // 隐私政策
            // 打开对应协议展示APP
            AgreementModel model = AgreementModel.getAgreeRecord("userAgreement");
            // With no stored agreement record, the tap does nothing.
            if (ObjectUtils.isEmpty(model)) return;
            Bundle bundle = new Bundle();
            bundle.putString("url", model.url);
            bundle.putString("title", model.title);
            AppUtils.openActivity(this, WebviewActivity.class, bundle, false);
        }, getResources().getColor(R.color.color_333333), 38, sb.toString().indexOf(" Privacy Policy") + 15);
        tvProtocol.setText(ss);
    }

    private void goToIndex() {
        AppUtils.openActivity(this, IndexActivity.class, null, true);
    }

    @Override
    public void trackPageStart() {
        super.trackPage(PageCodes.loginPage);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // 沉浸式状态栏
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    /**
     * The button state depends only on isInputValid; the code-field and check-box callbacks call
     * this after each change.
     */
    void updateLoginButton() {
        btnLogin.setEnabled(isInputValid());
    }

    /**
     * 用户更新apk
     */
    void checkUpdate() {
        if (updateInfo == null) {
            goToIndex();
            return;
        }

        // The helper gets this activity's handler; once it exists, handleMessage passes each
        // handled message to its updateProgress.
        upgradeHelper = new UpgradeHelper(this, getHandler());
        // An updateForce of 0 shows the optional dialog; any other value shows the dialog with
        // true as its second argument.
        if (updateInfo.getUpdateForce() == 0) {
            upgradeHelper.showOptionalUpgradeDialog(updateInfo);
        } else {
            upgradeHelper.showUpgradeDialog(updateInfo, true);
        }
    }

    /**
     * 获取倒计时
     */
    void restoreCountdown() {
        // 重新恢复已有的倒计时提醒
        if (AppConfig.startTime != 0L) {
            // 读取并还原倒计时
            long currSec = System.currentTimeMillis() / 1000L;
            // startTime holds the countdown end in epoch seconds, and 0 means none was started.
            // For example, with startTime 1000 and now 955, resendCountdown becomes 45 and the
            // button stays disabled. Once now reaches startTime, the saved countdown is ignored.
            // The button text is refreshed at the first tick.
            if (currSec < AppConfig.startTime) {
                // 禁用按钮，以显示倒计时
                btnSendCode.setEnabled(false);
                // 不要隐藏错误提示
                canHideMobileError = false;

                resendCountdown = (int) (AppConfig.startTime - currSec);
                // 启动倒计时器
                getHandler().sendEmptyMessageDelayed(0, 1000L);
                return;
            }
        }
        // 可以隐藏错误提示
        canHideMobileError = true;
    }

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter();
    }

    /**
     * 检查输入是否有效
     *
     * @return 如有效，则返回true，否则返回false
     */
    boolean isInputValid() {
        // 检查手机号码是否有效
        String mobile = etMobile.getText().toString();
        // Ten characters is the minimum mobile length on this page. The code here only has to be
        // non-empty, but onLoginClick rejects codes shorter than 4, so a 1 to 3 digit code enables
        // the button and is then flagged on click.
        if (StringUtils.isEmpty(mobile) || mobile.length() < 10) {
            return false;
        }

        String smsCode = etSmsCode.getText().toString();
        if (StringUtils.isEmpty(smsCode)) {
            return false;
        }

        // 检查是否已阅读并同意隐私政策
        if (!ivCheckBox.isSelected()) {
            return false;
        }

        // 所有检查都通过后
        return true;
    }

    /**
     * 恢复上一次已保存的手机号码
     * 并设置协议展示
     */
    void restoreSavedMobile() {
        // 隐藏错误提示
        tvMobileError.setVisibility(View.INVISIBLE);
        tvSmsError.setVisibility(View.INVISIBLE);
        // 读取储存的手机号码
        String mobile = ConfigStore.getString("LOGIN_MOBILE");
        // restoreCountdown runs after this in initPresenter and disables the button again if a
        // countdown is still running, so the order of those two calls matters.
        if (StringUtils.isNotEmpty(mobile)) {
            // 填充手机号码
            etMobile.setText(mobile);
            AppUtils.moveCursorToEnd(etMobile);
            // 从手机号码是否有填写来决定是否要启用按钮
            btnSendCode.setEnabled(true);
        } else {
            btnSendCode.setEnabled(false);
        }
        // 选中同意状态
        ivCheckBox.setSelected(true);
        // 协议展示
        setupProtocolText();
    }

    @Override
    public void onLogin(LoginResult response) {
        // 登录成功，获取用户信息
        Logger.debug("LoginActivity", "-->token received");
        // The token goes into NetParams.token, which onUserInfo hands to the session, and into
        // ConfigStore under "user_token"; biz type 3 in onUserError clears both.
        NetParams.token = response.getToken();
        ConfigStore.setValue("user_token", response.getToken());
        hideProgressDialog();
        trackApiSuccess(ApiActions.loginAction);
        trackApiStart(ApiActions.getInfoAction);
        // This is the second step of the login chain: success arrives in onUserInfo and failure in
        // onUserError with biz type 3.
        presenter.fetchUserInfo();
    }

    @Override
    public void onUserInfo(UserResult response) {
        // 用户信息
        hideProgressDialog();
        UserSession.getInstance().saveLogin(NetParams.token, response);
        trackApiSuccess(ApiActions.getInfoAction);
        // Only after the session is saved does checkUpdate choose between the index screen and an
        // upgrade dialog.
        checkUpdate();
    }

    @Override
    public void onUserError(ErrorItem item) {
        // 错误
        hideProgressDialog();
        // The biz type picks which API failure is tracked: 1 for sending the code, 2 for login, 3
        // for the user-info fetch. Any other value is only shown in the toast below.
        switch (item.getBizType()) {
            case 1:
                trackApiFailure(ApiActions.smsCodeAction, item.getErrorMessage());
                break;
            case 2:
                trackApiFailure(ApiActions.loginAction, item.getErrorMessage());
                break;
            case 3:
                // 清除token
                NetParams.token = "";
                // 清除缓存中的token
                ConfigStore.remove("user_token");
                trackApiFailure(ApiActions.getInfoAction, item.getErrorMessage());
                break;
            default:
                break;
        }
        ToastUtils.show(item.getErrorMessage());
    }

    void updateResendText() {
        // With 45 seconds left, the button reads "Resend After 45s". It is disabled on every
        // refresh so it can't be tapped mid-countdown.
        btnSendCode.setText("Resend After " + (String.valueOf(resendCountdown).concat("s")));
        btnSendCode.setEnabled(false);
    }

    void showFieldError(TextView field, EditText view) {
        field.setVisibility(View.VISIBLE);
        // 这的代码会将光标移动至编辑框的文本末尾
        AppUtils.moveCursorToEnd(view);
        // If the field had focus, clearing it triggers that field's focus-change tracking
        // callback.
        view.clearFocus();
    }

    @Override
    public void onSmsSent(NetworkPlaceholder response) {
        hideProgressDialog();
        ToastUtils.show(getString(R.string.common_sms_send_success));
        resendCountdown = 60;
        // The button text is read before updateResendText overwrites it. "Resend OTP Code" appears
        // only after a countdown has ended, so that text marks this send as a resend.
        trackApiSuccess(btnSendCode.getText().toString().equals("Resend OTP Code") ? ApiActions.resendSmsCodeAction : ApiActions.smsCodeAction);
        // 更新重新发送的倒计时文案
        updateResendText();
        // 记录倒计时结束时间，页面重新打开时用于恢复倒计时
        AppConfig.startTime = System.currentTimeMillis() / 1000L + resendCountdown;

        // 启动倒计时器
        getHandler().sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // 获取上一次输入的电话号码
        restoreSavedMobile();

        // 恢复倒计时
        restoreCountdown();

        // 取得新版本信息
        updateInfo = (UpdateInfoResult) getIntent().getSerializableExtra("upgradeInfo");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @OnFocusChange(R.id.login_mobile)
    void inputPhoneNumberFocus(View v, boolean focused) {
        String mobile = etMobile.getText().toString();
        // The payload is the current mobile text, both when the field gains focus and when it
        // loses it.
        params.clear();
        params.put("mobile", mobile);
        trackInput(focused ? InfoCodes.mobileFocused : InfoCodes.mobileUnfocused, JsonHelper.toJson(params));
    }

    @OnTextChanged(value = R.id.login_mobile, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputPhoneNumber(Editable text) {
        // 验证手机号码
        int count = text.toString().trim().length();
        // This uses the trimmed length, while the send and login click handlers check the
        // untrimmed text.
        if (count >= 10) {
            // 只要输入了手机号码，即认为错误不再发生，可立即隐藏错误提示
            // 并在没有倒计时的时候启用重新发送按钮
            if (canHideMobileError) tvMobileError.setVisibility(View.INVISIBLE);
            // A startTime of 0 or a past end time both pass this check, so the button is
            // re-enabled as soon as a 10-character number is typed and no countdown is running.
            if (System.currentTimeMillis() / 1000L >= AppConfig.startTime) btnSendCode.setEnabled(true);
            params.clear();
            params.put("mobile", etMobile.getText().toString());
            trackInput(InfoCodes.mobileEntered, JsonHelper.toJson(params));
        }
    }

    @OnFocusChange(R.id.login_sms_code)
    void inputAuthCodeFocus(View v, boolean focused) {
        params.clear();
        params.put("mobile", etMobile.getText().toString());
        params.put("code", etSmsCode.getText().toString());
        trackInput(focused ? InfoCodes.smsCodeFocused : InfoCodes.smsCodeUnfocused, JsonHelper.toJson(params));
    }

    @OnTextChanged(value = R.id.login_sms_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputAuthCode(Editable text) {
        // 验证短信验证码，并更新登录按钮状态
        int count = text.toString().trim().length();
        // The error hides only at 4 characters, but updateLoginButton below runs on every change,
        // so emptying the field disables login again.
        if (count >= 4) {
            // 只要输入了验证码，即认为错误不再发生，可立即隐藏错误提示
            tvSmsError.setVisibility(View.INVISIBLE);
            params.clear();
            params.put("mobile", etMobile.getText().toString());
            params.put("code", etSmsCode.getText().toString());
            trackInput(InfoCodes.smsCodeEntered, JsonHelper.toJson(params));
        }
        updateLoginButton();
    }

    @OnClick(R.id.login_iv_checkbox)
    void onProtocolCheckBox() {
        trackClick(ErrorCodes.agreementCheckClick);
        // 切换选中状态
        ivCheckBox.setSelected(!ivCheckBox.isSelected());
        // 更新状态
        updateLoginButton();
    }

    @OnClick(R.id.login_send_code)
    void onSmsCodeClick() {
        // 提交手机号码输入，并获取验证码
        String btn = btnSendCode.getText().toString();
        // The first send tracks send-code events. After a countdown has ended, the text is "Resend
        // OTP Code" and resend events are used, with any typed code added to the payload. The
        // presenter gets only the mobile either way.
        boolean isResend = btn.equals("Resend OTP Code");
        trackClick(isResend ? ErrorCodes.resendCodeClick : ErrorCodes.sendCodeClick);
        String mobile = etMobile.getText().toString();
        if (!StringUtils.isEmpty(mobile) && mobile.length() >= 10) {
            tvMobileError.setVisibility(View.INVISIBLE);
            // 无论如何，启动发送
            showProgressDialog();
            // 发送验证码
            params.clear();
            params.put("mobile", mobile);
            if (isResend) {
                String smsCode = etSmsCode.getText().toString();
                if (StringUtils.isNotEmpty(smsCode)) {
                    params.put("code", smsCode);
                }
                trackApiParams(ApiActions.resendSmsCodeAction, JsonHelper.toJson(params));
            } else {
                trackApiParams(ApiActions.smsCodeAction, JsonHelper.toJson(params));
            }
            presenter.sendSmsCode(mobile);
        } else {
            // For an invalid number, focus is cleared, the error is shown and no request is sent.
            etMobile.clearFocus();
            tvMobileError.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.login_btn)
    void onLoginClick() {
        // 提交登录
        trackClick(ErrorCodes.loginClick);
        // Both fields are checked before deciding, so one click shows the error for each invalid
        // field.
        boolean mobileOk, smsOk;
        String mobile;
        mobile = etMobile.getText().toString();
        if (StringUtils.isEmpty(mobile) || mobile.length() < 10) {
            mobileOk = false;
            showFieldError(tvMobileError, etMobile);
        } else {
            mobileOk = true;
        }

        String smsCode = etSmsCode.getText().toString();
        if (StringUtils.isEmpty(smsCode) || smsCode.length() < 4) {
            smsOk = false;
            showFieldError(tvSmsError, etSmsCode);
        } else {
            smsOk = true;
        }

        if (mobileOk && smsOk) { // 两次都验证通过
            tvMobileError.setVisibility(View.INVISIBLE);
            tvSmsError.setVisibility(View.INVISIBLE);
            // 提交登录
            showProgressDialog();
            trackApiStart(ApiActions.loginAction);
            // Success continues in onLogin; failure arrives in onUserError with biz type 2.
            presenter.login(mobile, smsCode);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 页面未结束时更新倒计时，只有倒计时消息（what 为 0）计数
        if (msg.what == 0 && !isFinishing()) {
            // 减少重新发送的时间
            resendCountdown--;
            // After a send, resendCountdown is 60. Each tick lowers it by one and posts the next
            // tick, so the 60th tick brings it to 0, stops posting and turns the button into
            // "Resend OTP Code". The isFinishing check stops ticks while the page is closing.
            if (resendCountdown < 1) { // 0为倒计时结束
                // 倒计时结束，允许重新发送
                btnSendCode.setText("Resend OTP Code");
                btnSendCode.setEnabled(true); // 有效
                canHideMobileError = true;
            } else {
                getHandler().sendEmptyMessageDelayed(0, 1000L);
                // 更新重新发送的倒计时文案
                updateResendText();
                canHideMobileError = false;
            }
        }

        // 发起安装或进入首页
        switch (msg.what) {
            // msg.obj holds the apk path. Without permission to install unknown apps, a permission
            // dialog is shown and the method returns early, so this message never reaches
            // upgradeHelper.
            case 10003:
                // 准备安装
                if (!ApkDownloader.canInstallUnknownApps(this)) {
                    // 权限不足，展示权限请求对话框
                    ApkDownloader.showInstallPermissionDialog(this, msg.obj.toString());
                    return;
                }
                // 拉起安装
                DeviceUtils.installApkPublic(this, msg.obj.toString(), AppConfig.ShareConfig.providerAuthority);
                break;
            case 10002:
                goToIndex();
                break;
        }
        // 升级相关
        if (upgradeHelper != null) upgradeHelper.updateProgress(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.installPendingApk(this);
    }
}
