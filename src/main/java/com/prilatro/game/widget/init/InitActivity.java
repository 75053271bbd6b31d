/*
 * Startup screen. initPresenter collects device info, builds request params and asks the presenter
 * for init data. On success the response is saved through InitDataManager, and a logged-in user
 * with pending upgrade info gets an upgrade dialog instead of navigating. On error the bundled
 * asset data is saved instead and navigation continues. navigateNext goes to IndexActivity when a
 * stored token and a cached user both exist, otherwise to LoginActivity, each after 1.5 s. Handler
 * messages from the upgrade flow either resume navigation or install a downloaded APK.
 */
package com.prilatro.game.widget.init;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;

import app.common.DeviceUtils;
import app.common.ObjectUtils;
import app.common.core.util.StatusBarUtils;
import app.common.StringUtils;
import app.common.ToastUtils;

import app.analytics.AnalyticsSdk;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.model.NetParams;
import com.prilatro.ga.R;
import com.prilatro.game.config.ApiActions;
import com.prilatro.game.config.AppConfig;
import com.prilatro.game.config.PageCodes;
import com.prilatro.game.base.MBaseActivity;
import com.prilatro.game.biz.init.resp.InitResult;
import com.prilatro.game.biz.init.resp.UpdateInfoResult;
import com.prilatro.game.helper.DeviceInfoCollector;
import com.prilatro.game.helper.UpgradeHelper;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.init.contract.InitPresenter;
import com.prilatro.game.init.contract.InitView;
import com.prilatro.game.init.presenter.InitPresenterImpl;
import com.prilatro.game.util.ApkDownloader;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.util.ConfigStore;
import com.prilatro.game.widget.IndexActivity;
import com.prilatro.game.widget.login.LoginActivity;

import java.util.Map;

public class InitActivity extends MBaseActivity<InitPresenter> implements InitView {
  /**
   * Set from the init response and forwarded to LoginActivity in the bundle.
   */
  private UpdateInfoResult upgradeInfo;

  @Override
  public void trackPageStart() {
    super.trackPage(PageCodes.initPage);
  }

  @Override
  protected void initStatusBar() {
    super.initStatusBar();
    StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
  }

  private InitDataManager initDataManager;
  private UpgradeHelper upgradeHelper;

  void showUpdateDialog(UpdateInfoResult updateInfoResult) {
    if (upgradeHelper == null) {
      upgradeHelper = new UpgradeHelper(this, getHandler());
    }
    // An updateForce of 0 gets the optional dialog. Any other value gets the forced dialog.
    if (updateInfoResult.getUpdateForce() == 0) {
      upgradeHelper.showOptionalUpgradeDialog(updateInfoResult);
    } else {
      upgradeHelper.showUpgradeDialog(updateInfoResult, true);
    }
  }

  @Override
  public void onInitError(ErrorItem errorInfo) {
    ToastUtils.show(errorInfo.getErrorMessage());
    // initDataManager is created in initPresenter before the request, so it is non-null in this
    // callback.
    initDataManager.loadInitDataFromAssets();
    navigateNext();
    AnalyticsSdk.onApiResult(ApiActions.initAction, false, errorInfo.getErrorMessage());
  }

  @Override
  protected InitPresenter createPresenter() {
    return new InitPresenterImpl();
  }

  void navigateNext() {
    String token = ConfigStore.getString("user_token");
    // Both a non-empty saved token and a cached user are required. The token is then copied into
    // NetParams for later requests.
    if (StringUtils.isNotEmpty(token) && !ObjectUtils.isEmpty(UserSession.getInstance().getCurrentUser())) {
      NetParams.token = token;
      goToIndex();
    } else {
      goToLogin();
    }
  }

  void goToLogin() {
    // The 1500 ms delay keeps the init screen visible before leaving.
    AppUtils.getHandler().postDelayed(() -> {
      Bundle bundle = new Bundle();
      bundle.putSerializable("upgradeInfo", upgradeInfo);
      AppUtils.openActivity(InitActivity.this, LoginActivity.class, bundle, true);
    }, 1500L);
  }

  void goToIndex() {
    AppUtils.getHandler().postDelayed(() -> AppUtils.openActivity(this, IndexActivity.class, null, true), 1500L);
  }

  @Override
  public void onInitLoaded(InitResult initResult) {
    AnalyticsSdk.onApiResult(ApiActions.initAction, true, "");
    if (!ObjectUtils.isEmpty(initResult)) {
      initDataManager.saveInitResult(initResult);
      upgradeInfo = initResult.getNewestAppVersionInfo();
      // Navigation is deferred only when the user is logged in and upgrade info exists. Message
      // 10002 from the upgrade flow later resumes it.
      if (UserSession.getInstance().isLoggedIn() && !ObjectUtils.isEmpty(this.upgradeInfo)) {
        showUpdateDialog(this.upgradeInfo);
        return;
      }
    }
    navigateNext();
  }

  @Override
  protected void handleMessage(Message msg) {
    super.handleMessage(msg);
    // For 10002, navigation runs and the message is still forwarded to upgradeHelper. For 10003,
    // if the install permission is missing the dialog is shown and the method returns without
    // forwarding. Other codes are only forwarded.
    if (msg.what != 10002) {
      if (msg.what == 10003) {
        if (!ApkDownloader.canInstallUnknownApps(this)) {
          // msg.obj carries the APK path, passed on as a string.
          ApkDownloader.showInstallPermissionDialog(this, msg.obj.toString());
          return;
        }
        DeviceUtils.installApkPublic(this, msg.obj.toString(), AppConfig.ShareConfig.providerAuthority);
      }
    } else {
      navigateNext();
    }
    if (upgradeHelper != null) {
      upgradeHelper.updateProgress(msg);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so a pending install is retried when the user returns.
    AppUtils.installPendingApk(this);
  }

  @Override
  protected void initPresenter() {
    super.initPresenter();
    setHomeAsUpEnabled(false);
    // Created before the request so that both result callbacks can use it.
    this.initDataManager = new InitDataManager();
    Map<String, Object> params = this.initDataManager.buildDeviceParams(new DeviceInfoCollector(this).collect());
    trackApiStart(ApiActions.initAction);
    presenter.requestInit(params);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.init_activity;
  }
}
