/*
 * Hosts the main screen: a non-swipeable pager of web-tab and profile pages built from stored tab
 * rows, plus a separate TabFragment strip that decides which page shows. Setup runs from
 * initPresenter, so the presenter exists before initViews can reach uploadDeviceInfo. Tab changes
 * flow from TabFragment through onTabChanged into the pager, and page changes flow back through
 * onPageSelected into TabFragment.setCurrentTab, with selectedTab shared by both paths. On start
 * it checks the phone-state permission and, once it is granted, reports device details a single
 * time, remembered through the UPDATE_DEVICE_INFO flag in ConfigStore.
 */
package com.prilatro.game.widget;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.common.DeviceUtils;
import app.common.Logger;
import app.common.ObjectUtils;
import app.common.StringUtils;
import app.common.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.hy.platform.model.ErrorItem;
import com.hy.platform.model.NetParams;
import com.prilatro.ga.R;
import com.prilatro.game.device.contract.DeviceView;
import com.prilatro.game.device.presenter.DevicePresenterImpl;
import com.prilatro.game.config.ErrorCodes;
import com.prilatro.game.config.PageCodes;
import com.prilatro.game.config.ServerConfig;
import com.prilatro.game.base.BasePagerAdapter;
import com.prilatro.game.base.MBaseActivity;
import com.prilatro.game.base.MBaseFragment;
import com.prilatro.game.helper.JsonHelper;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.util.ConfigStore;
import com.prilatro.game.dao.TabListModel;
import com.prilatro.game.view.NoScrollViewPager;
import com.prilatro.game.view.PermissionDialog;
import com.prilatro.game.widget.home.HomeFragment;
import com.prilatro.game.widget.home.MineFragment;
import com.prilatro.game.widget.home.TabFragment;
import com.prilatro.game.widget.web.WebHappyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class IndexActivity extends MBaseActivity<DevicePresenterImpl> implements DeviceView, TabFragment.TabSelectCallback,
        ViewPager.OnPageChangeListener {

    @BindView(R.id.contentViewPager)
    NoScrollViewPager contentViewPager;
    @BindView(R.id.iv_float_activity)
    ImageView ivFloatImg;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    /**
     * Bottom tab strip; created once in initTabFragment and reused if that method runs again.
     */
    TabFragment tabFragment;

    /**
     * Last tab index seen from either direction; onPageSelected pushes it back to tabFragment.
     */
    int selectedTab;
    String tag = IndexActivity.class.getSimpleName();

    /**
     * Pager pages in tab order; filled only by initFragments, and each one is released in
     * onDestroy.
     */
    List<MBaseFragment> fragments = new ArrayList<>();

    /**
     * Requested with code 100, which onRequestPermissionsResult matches.
     */
    private static String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * Called once from initPresenter. Fragments must exist before the adapter is set, and the page
     * listener is added before the tab strip is attached. checkPhonePermission comes last because
     * it may call the presenter.
     */
    void initViews() {
        setHomeAsUpEnabled(false);
        setHeaderTitle("Home");
        appBarLayout.setVisibility(View.VISIBLE);
        setHeaderLineVisible(true);
        contentViewPager.setNoScroll(true);
        // Keeps two pages on each side of the current one alive, so with the usual two pages
        // neither is torn down when switching.
        contentViewPager.setOffscreenPageLimit(2);
        initFragments();
        contentViewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragments));
        contentViewPager.addOnPageChangeListener(this);
        initTabFragment();

        //上传设备信息
        checkPhonePermission();
        // The floating shortcut to WebHappyActivity shows only when ServerConfig.debugMode is on.
        ivFloatImg.setVisibility(ServerConfig.debugMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns early when no device id can be read or when UPDATE_DEVICE_INFO is already true. The
     * flag is set only in onDeviceUpdated, so a failed report is tried again the next time this
     * runs. The outcome arrives through onDeviceUpdated or onDeviceError.
     */
    void uploadDeviceInfo() {
        String deviceId = DeviceUtils.getDeviceId(this);
        if (StringUtils.isEmpty(deviceId)) {
            return;
        }

        boolean isUpdate = ConfigStore.getBoolean("UPDATE_DEVICE_INFO", false);
        if (isUpdate) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        // Opens the 'updDevice' tracking record before the call; onDeviceUpdated and onDeviceError
        // close that same record.
        trackApiParams("updDevice", JsonHelper.toJson(params));
        String imsi = DeviceUtils.getImsi(this);
        presenter.reportDevice(deviceId, NetParams.osVersion, Build.BRAND, Build.MODEL, imsi);
    }

    @Override
    public void trackPageStart() {
        super.trackPage(PageCodes.indexPage);
    }

    @Override
    public void onDeviceError(ErrorItem errorItem) {
        Logger.debug(tag, "-->onUIFailure:" + errorItem.getErrorMessage());
        trackApiFailure("updDevice", errorItem.getErrorMessage());
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10001) {
            finish();
        }
    }

    @Override
    public void onDeviceUpdated() {
        Logger.log(tag, "-->onUIUpdateDeviceSuccess");
        trackPageEndWithExt("updDevice");
        ConfigStore.setValue("UPDATE_DEVICE_INFO", Boolean.TRUE);
    }

    /**
     * Double-press exit. A press more than 2000 ms after the stored time shows a toast and
     * restarts the window, and a press within the window finishes. For example, presses at 0 ms
     * and 1500 ms exit, while presses at 0 ms and 2500 ms give two toasts. Because
     * lastBackPressTime starts at 0, the first press always shows the toast.
     */
    void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            String appName = DeviceUtils.getAppName(AppUtils.getContext());
            ToastUtils.show("Press again to exit " + appName);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Uploads at once when the permission is already held; otherwise it asks, and the upload waits
     * for onRequestPermissionsResult.
     */
    void checkPhonePermission() {
        if (checkPermissions(phonePermissions)) {
            uploadDeviceInfo();
            return;
        }

        // Before Android M, permissions are granted at install time, so there is nothing to ask
        // for at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(phonePermissions, 100);
        } else {
            uploadDeviceInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 100 is handled. A single denial shows the settings dialog instead of
        // uploading; an empty grantResults array leaves granted true and goes on to upload.
        if (requestCode == 100) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (!granted) {
                showPermissionDialog();
                return;
            }

            uploadDeviceInfo();
        }
    }

    void showPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.setPermissionInfo(getString(R.string.premission_device_name),
                getString(R.string.premission_device_desc));
        // OK closes the dialog, opens the system app-details screen for this package where the
        // permission can be granted by hand, and then records the click.
        dialog.setOkOnClickListener(v -> {
            dialog.dismiss();

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", DeviceUtils.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            trackClick(ErrorCodes.permissionSettingsClick);
        });
        dialog.show();
    }

    void initTabFragment() {
        if (tabFragment == null) {
            tabFragment = new TabFragment();
        }
        // replace swaps in the same tab fragment on a second call rather than stacking another one
        // in frame_tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_tab, tabFragment).commit();
    }

    @Override
    public void onTabChanged(int currentTab) {
        selectedTab = currentTab;
        appBarLayout.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);
        // Maps tab 1 to page 1 and every other tab to page 0; for example, tab 2 shows page 0. The
        // app bar is visible only on tab 0.
        int position = currentTab != 0 ? (currentTab == 1 ? 1 : 0) : 0;
        contentViewPager.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.index_activity;
    }

    @Override
    protected DevicePresenterImpl createPresenter() {
        return new DevicePresenterImpl();
    }

    /**
     * Releases every pager page created in initFragments after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (MBaseFragment fragment : fragments) {
            fragment.release();
        }
    }

    @OnClick(R.id.iv_float_activity)
    void onFloatImgClick() {
        AppUtils.openActivity(this, WebHappyActivity.class, null, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the system never finishes the activity directly;
        // handleBackPress decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initStatusBar() {
        AppUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        initViews();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 update selectedTab; any other page leaves the previous value and
        // sends it to the tab strip again.
        switch (position) {
            case 0:
                selectedTab = 0;
                break;
            case 1:
                selectedTab = 1;
                break;
        }
        tabFragment.setCurrentTab(selectedTab);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Web page for one stored tab: the fragment receives the tab url and its list position as
     * arguments, which HomeFragment.loadArguments reads.
     */
    private void addTabFragment(int position, TabListModel model) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", model.url);
        bundle.putInt("tab", position);
        homeFragment.setArguments(bundle);
        fragments.add(homeFragment);
    }

    /**
     * Builds one page per stored TabListModel row in row order, so the page index equals the row
     * index. With no rows it falls back to a home page and a profile page. A row with an empty url
     * becomes a MineFragment; for example, rows [urlA, empty] give a HomeFragment with tab 0 and
     * then a MineFragment.
     */
    private void initFragments() {
        List<TabListModel> tabList = LitePal.findAll(TabListModel.class);
        if (ObjectUtils.isEmpty(tabList)) {
            fragments.add(new HomeFragment());
            fragments.add(new MineFragment());
            return;
        }

        for (int i = 0; i < tabList.size(); i++) {
            TabListModel model = tabList.get(i);
            if (StringUtils.isEmpty(model.url)) {
                fragments.add(new MineFragment());
            } else {
                addTabFragment(i, model);
            }
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    long lastBackPressTime = 0;
}
