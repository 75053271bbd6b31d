/*
 * Lets the user set two addresses kept in ConfigStore. One is opened at once in WebviewActivity;
 * the other is a home URL that is saved before returning to IndexActivity with the web and refresh
 * extras. initPresenter fills both fields from the stored values, so the screen opens with what
 * was last entered. A third button reopens IndexActivity with hide set.
 */
package com.prilatro.game.widget.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.common.DeviceUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilatro.ga.R;
import com.prilatro.game.base.MBaseActivity;
import com.prilatro.game.biz.base.Presenter;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.util.ConfigStore;
import com.prilatro.game.widget.IndexActivity;

public class WebHappyActivity extends MBaseActivity {

    /* ================================================  UI  ====================================================== */

    @BindView(R.id.et_ip_address)
    EditText etIpAddress;

    @BindView(R.id.et_home_url)
    EditText etHome;

    @BindView(R.id.btn_jump)
    Button btnJump;

    /* ================================================  变量  ====================================================== */

    private String ipAddressKey = "ip_address";
    private String homeUrlKey = "homekey";

    /* ================================================  事件  ====================================================== */

    @Override
    protected Presenter createPresenter() {
        // No presenter: this screen talks only to ConfigStore and to other activities.
        return null;
    }

    @OnClick(R.id.btn_hide)
    void onFloatViewHide() {
        Bundle data = new Bundle();
        data.putBoolean("hide", true);
        AppUtils.openActivity(this, IndexActivity.class, data, true);
    }

    @OnClick(R.id.btn_jump)
    void onJumpClick() {
        String url = etIpAddress.getText().toString().trim();
        // Empty or whitespace-only input is refused with a toast, so nothing is stored and no page
        // is opened.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "Please enter the connection address", Toast.LENGTH_SHORT).show();
            return;
        }
        // The address is stored before navigating so the next visit pre-fills it; finish() then
        // removes this screen from the back stack.
        ConfigStore.setValue(ipAddressKey, url);
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        // There is no empty check here, unlike the jump handler, so a blank field stores an empty
        // home URL.
        String url = etHome.getText().toString().trim();
        ConfigStore.setValue(homeUrlKey, url);
        Toast.makeText(this, "save success", Toast.LENGTH_SHORT).show();
        DeviceUtils.hideKeyboard(this);
        Intent intent = new Intent(this, IndexActivity.class);
        intent.putExtra("type", "web");
        intent.putExtra("refresh", true);
        startActivity(intent);
        finish();
    }

    /* ================================================  生命周期  ====================================================== */

    @Override
    protected void initPresenter() {
        super.initPresenter();
        String url = ConfigStore.getStringWithDefault(ipAddressKey, "");
        // With the empty default, a key that was never stored leaves the layout's own text in
        // place.
        if (!TextUtils.isEmpty(url)) {
            etIpAddress.setText(url);
        }
        String home = ConfigStore.getStringWithDefault(homeUrlKey, "");
        if (!TextUtils.isEmpty(home)) {
            etHome.setText(home);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.brower_happy;
    }

}
