/*
 * Settings screen whose single action signs the user out. A click on the logout view starts the
 * presenter's logout, tears down the socket and the local session, and broadcasts message 10001
 * through HandlerRegistry. After 1.5 seconds it opens LoginActivity. The presenter's success and
 * error callbacks only record analytics, so navigation never waits on them.
 */
package com.prilatro.game.widget.setting;

import butterknife.OnClick;

import com.hy.platform.model.ErrorItem;
import com.prilatro.ga.R;
import com.prilatro.game.config.ApiActions;
import com.prilatro.game.config.ErrorCodes;
import com.prilatro.game.config.PageCodes;
import com.prilatro.game.base.MBaseActivity;
import com.prilatro.game.helper.SocketManager;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.user.contract.LogoutView;
import com.prilatro.game.user.presenter.LogoutPresenter;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.widget.login.LoginActivity;
import app.event.HandlerRegistry;

public class SettingActivity extends MBaseActivity<LogoutPresenter> implements LogoutView {

    @Override
    public void trackPageStart() {
        super.trackPage(PageCodes.settingPage);
    }

    @Override
    protected LogoutPresenter createPresenter() {
        return new LogoutPresenter();
    }

    @Override
    public void onLogoutError(ErrorItem error) {
        trackApiFailure(ApiActions.logOutAction, error.getErrorMessage());
    }

    @Override
    public void onLoggedOut() {
        trackApiSuccess(ApiActions.logOutAction);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The click is recorded after the default back handling has run, not before it.
        trackClick(ErrorCodes.settingBackClick);
    }

    @OnClick(R.id.tv_logout)
    void onLogoutClick() {
        // The API start is recorded before the request, so the later success or failure callback
        // has a matching start.
        trackApiStart(ApiActions.logOutAction);
        presenter.logout();
        SocketManager.getInstance().disconnect();
        UserSession.getInstance().logout();
        trackClick(ErrorCodes.logoutClick);
        HandlerRegistry.getInstance().broadcastMessage(10001);
        // LoginActivity opens on a fixed 1500 ms delay, whether or not presenter.logout() has
        // reported back yet.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                AppUtils.openActivity(SettingActivity.this, LoginActivity.class, null, true);
            }
        }, 1500);
    }

    /* ================================================  生命周期  ====================================================== */

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setHeaderTitle("Setting");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

}
