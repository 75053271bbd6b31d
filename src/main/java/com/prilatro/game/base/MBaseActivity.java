/*
 * Base for screens that have a toolbar, a presenter and analytics. onCreate either restarts the
 * app from InitActivity when the activity is rebuilt from saved state, or builds the screen:
 * initData, status bar, layout, ButterKnife binding, toolbar setup, then the presenter. Each
 * resume sends a screen-start event and each pause sends a screen-end event. onDestroy unbinds the
 * views and detaches the presenter. handleMessage reacts to two message codes by logging out from
 * IndexActivity or by finishing the screen.
 */
package com.prilatro.game.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.common.DeviceUtils;
import app.common.core.util.StatusBarUtils;

import app.analytics.AnalyticsSdk;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hy.platform.base.BaseActivity;
import com.prilatro.ga.R;
import com.prilatro.game.biz.base.MvpView;
import com.prilatro.game.biz.base.Presenter;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.widget.IndexActivity;
import com.prilatro.game.widget.init.InitActivity;
import com.prilatro.game.widget.login.LoginActivity;

public abstract class MBaseActivity<T extends Presenter> extends BaseActivity implements MvpView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.header_line)
    View mHeaderLine;
    TextView headerTitle;

    private Unbinder unbinder;

    protected T presenter;
    /**
     * Time of the last call to isRapidClick that was let through; it starts at 0.
     */
    long lastClickTime;

    /**
     * Returns true when called within 300 ms of the last call that was let through. Only calls
     * that are let through update lastClickTime. Calls at t, t+200 and t+350 give false, true,
     * false, because the third is measured from t, not from t+200.
     */
    boolean isRapidClick() {
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    protected void hideSoftKeyboard() {
        DeviceUtils.hideKeyboard(this);
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * The default of 0 makes onCreateOptionsMenu skip inflation, so only initMenu can add items.
     */
    @MenuRes
    protected int getMenuRes() {
        return 0;
    }

    protected void trackClick(final String code) {
        trackClickWithExt(code, null);
    }

    protected void trackClickWithExt(final String code, final String ext) {
        AnalyticsSdk.onClick(code, ext);
    }

    protected void trackInput(final String code, final String ext) {
        AnalyticsSdk.onInput(code, ext);
    }

    public void trackPageEnd() {
        trackPageEndWithExt(null);
    }

    public void trackPageEndWithExt(final String ext) {
        AnalyticsSdk.onPageEnd(this, ext);
    }

    public void trackPage(final String pageCode) {
        AnalyticsSdk.onPageStart(pageCode, null);
    }

    public void trackPageWithExt(final String pageCode,
                                 final String ext) {
        AnalyticsSdk.onPageStart(pageCode, ext);
    }

    public void trackPageStart() {
        trackPageStartWithExt(null);
    }

    public void trackPageStartWithExt(final String ext) {
        AnalyticsSdk.onScreenStart(this, ext);
    }

    protected void trackApiFailure(final String action, final String message) {
        AnalyticsSdk.onApiResult(action, false, message);
    }

    protected void trackApiStart(final String action) {
        AnalyticsSdk.onApiStart(action);
    }

    protected void trackApiParams(final String action,
                                  final String params) {
        AnalyticsSdk.onApiParams(action, params);
    }

    protected void trackApiSuccess(final String action) {
        // A success is reported with an empty message and the flag set to true. Failures pass the
        // flag as false with the caller's message.
        AnalyticsSdk.onApiResult(action, true, "");
    }

    /**
     * headerTitle is only found in onCreate, so this needs onCreate to have built the screen.
     */
    public void setHeaderTitle(final String title) {
        headerTitle.setText(title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated from saved state: restart the task from the init screen
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, InitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            // On this path setContentView, binding and initPresenter never run, so toolbar,
            // headerTitle, unbinder and presenter stay null for the rest of this instance.
            return;
        }
        // initData and initStatusBar run before the layout is set. ButterKnife.bind must follow
        // setContentView so that toolbar and header_line exist to bind.
        initData();
        initStatusBar();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        headerTitle = toolbar.findViewById(R.id.header_title);
        // setHomeAsUpEnabled reads getSupportActionBar, which is set from the toolbar two lines
        // above.
        setHomeAsUpEnabled(isHomeAsUpEnabled());

        // The presenter is created last, so the views are already bound when attachView runs.
        initPresenter();
    }

    protected void initData() {
    }

    protected abstract
    @LayoutRes
    int getLayoutId();

    protected abstract T createPresenter();

    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this);
    }

    public void setHeaderLineVisible(final boolean visible) {
        mHeaderLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    public void setHomeAsUpEnabled(final boolean visible) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
        getSupportActionBar().setDisplayShowHomeEnabled(visible);
    }

    @Override
    protected void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Codes 6001 and 1000005 are handled the same way. IndexActivity logs out, opens
        // LoginActivity and finishes. InitActivity ignores the message. Any other activity only
        // finishes.
        switch (msg.what) {
            case 6001:
            case 1000005:
                //回调登录页面，并清空前面的页面
                if (MBaseActivity.this instanceof IndexActivity) {
                    // 把登录信息清除
                    if(isRapidClick()){
                        return;
                    }
                    UserSession.getInstance().logout();
                    AppUtils.openActivity(this, LoginActivity.class, null, false);
                } else if (MBaseActivity.this instanceof InitActivity) {
                    return;
                }
                finish();
                break;
            default:
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // getMenuRes is called twice, so overrides should return the same value each time.
        if (getMenuRes() != 0) {
            getMenuInflater().inflate(getMenuRes(), menu);
        }
        initMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder and presenter are null when onCreate took the saved-state path, hence the null
        // checks.
        if (unbinder != null) unbinder.unbind();
        if (presenter != null) {
            // After detachView the reference is cleared, so no presenter call can reach this
            // activity once it is destroyed.
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow acts as back, with the keyboard hidden first.
            hideSoftKeyboard();
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftKeyboard();

        // A page-in event is recorded on every resume and a page-out event on every pause.
        trackPageEnd();

    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageStart();
    }

    protected void initMenu(final Menu menu) {

    }

    protected void initPresenter() {
        presenter = createPresenter();
        // createPresenter may return null; then no view is attached and presenter stays null.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    public boolean checkPermissions(String[] permissions) {
        boolean has = true;
        // Below API 23 this returns true without checking. On newer versions it stops at the first
        // permission not granted. An empty array gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                has = checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                if (!has) {
                    break;
                }
            }
        }

        return has;
    }
}
