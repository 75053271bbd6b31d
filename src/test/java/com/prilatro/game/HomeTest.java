/*
 * Robolectric tests of the home screen, IndexActivity, and its two tabs. Each test starts from
 * init data loaded from assets and a stored login with token t2, mobile 9876500002 and user u2.
 * They cover tab switching, the web tab's error, loading and shown states and its show message,
 * the one-time device report, the phone-permission dialog, double back to exit, the debug float
 * button, logout on an expired token, the close broadcast and the Mine tab's menu links.
 */
package com.prilatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prilatro.ga.R;
import com.prilatro.game.config.ServerConfig;
import com.prilatro.game.dao.MyMenuModel;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.util.ConfigStore;
import com.prilatro.game.widget.IndexActivity;
import com.prilatro.game.widget.home.HomeFragment;
import com.prilatro.game.widget.home.MineFragment;
import com.prilatro.game.widget.init.InitDataManager;
import com.prilatro.game.widget.login.LoginActivity;
import com.prilatro.game.widget.setting.SettingActivity;
import com.prilatro.game.widget.web.WebHappyActivity;
import com.prilatro.game.widget.web.WebviewActivity;

import app.event.HandlerRegistry;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class HomeTest extends AppTest {

    @Before
    public void storedInitDataAndUser() {
        // Seeds init data before any screen reads it; the Mine test expects at least four stored
        // menus from it.
        new InitDataManager().loadInitDataFromAssets();
        // Later checks rely on these values: the web tab URL must carry token=t2 and
        // fromUserId=u2, and the Mine tab must show 9876500002.
        logIn("t2", "9876500002", "u2");
    }

    private static Fragment page(IndexActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.contentViewPager);
        // instantiateItem hands back the adapter's Fragment for that position, giving the test
        // each tab's page without swiping.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    @Test
    public void tabsShowStoredPagesAndSwitch() {
        IndexActivity home = launch(IndexActivity.class);
        ViewPager pager = home.findViewById(R.id.contentViewPager);
        // Exactly two pages: HomeFragment at 0 and MineFragment at 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(page(home, 0) instanceof HomeFragment);
        assertTrue(page(home, 1) instanceof MineFragment);

        // Clicking the me tab must move the pager to page 1, hide the app bar and move the
        // selection from the home icon to the me icon.
        home.findViewById(R.id.tab_rl_me).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.appbar).getVisibility());
        assertTrue(home.findViewById(R.id.iv_me).isSelected());
        assertFalse(home.findViewById(R.id.iv_home).isSelected());
    }

    @Test
    public void webTabLoadsItsUrlAndTellsThePageItIsShown() {
        // Drives the lifecycle only up to visible and leaves resume for later, so the message sent
        // on resume can be checked on its own.
        org.robolectric.android.controller.ActivityController<IndexActivity> controller =
                org.robolectric.Robolectric.buildActivity(IndexActivity.class).create().start().postCreate(null).visible();
        WebView web = page(controller.get(), 0).getView().findViewById(R.id.web_view);
        // The first tab must load the stored URL for index 0 after WebSettingUtils adds the login
        // and channel parameters.
        assertEquals(com.prilatro.game.widget.web.WebSettingUtils.buildRequestUrl(
                com.prilatro.game.dao.TabListModel.getUrlByIndex(0)), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("token=t2&fromUserId=u2&channel=official"));

        // The page bridge must be registered under the name rummyClub.
        assertTrue(shadowOf(web).getJavascriptInterface("rummyClub") instanceof com.prilatro.game.widget.web.WebBridgeHelper);
        // A "404 Not Found" title arriving between start and finish makes the finished page show
        // the loading view with the 404 tip in place of the web view.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found");
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        View loading = page(controller.get(), 0).getView().findViewById(R.id.web_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(controller.get().getString(R.string.web_web_404_tips), ((TextView) loading.findViewById(R.id.web_tv_error)).getText().toString());

        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; a received error switches the tip to the network
        // error text.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(controller.get().getString(R.string.web_web_net_error), ((TextView) loading.findViewById(R.id.web_tv_error)).getText().toString());
        // A start and finish with no error or bad title restores the web view and hides the
        // loading view, so the error state does not stick.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // Resuming must make the tab load a javascript: URL that calls sendData with the show type
        // and ends with receiverMsg.
        controller.resume();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:sendData("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("$22type$22:$22show$22"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(",receiverMsg)"));
    }

    @Test
    public void deviceIsReportedOnceWithPhonePermission() {
        // With the permission granted and a device id set, launching home must send one device
        // report whose androidId is that id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("865000000000001");
        // Counts earlier reports, since the server is shared and keeps entries from other tests.
        int before = server.devices.size();
        launch(IndexActivity.class);
        // The report goes out on another thread; the stored UPDATE_DEVICE_INFO flag turning true
        // marks it done.
        waitFor(() -> ConfigStore.getBoolean("UPDATE_DEVICE_INFO", false));
        assertEquals("865000000000001", server.devices.get(before).get("androidId"));

        // A second launch with the flag already set must add no report; run(500) gives a repeat
        // report time to appear.
        launch(IndexActivity.class);
        run(500);
        assertEquals(before + 1, server.devices.size());
    }

    @Test
    public void refusedPhonePermissionShowsDialogThatOpensSettings() {
        IndexActivity home = launch(IndexActivity.class);
        // Calls the result callback directly with request code 100 and a denial, as the system
        // would after a refusal.
        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.premission_device_name), ((TextView) dialog.findViewById(R.id.tv_premission_name)).getText().toString());
        // The allow button must open this app's details page in system settings.
        dialog.findViewById(R.id.tv_allow).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.prilatro.ga", settings.getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        IndexActivity home = launch(IndexActivity.class);
        // The clock does not advance between the two presses, well inside two seconds; the first
        // must leave home running and the second must finish it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void debugFloatButtonOpensDebugPage() {
        // debugMode is a static that FreshProcessApp does not reset, so finally puts it back even
        // when an assertion fails.
        ServerConfig.debugMode = true;
        try {
            IndexActivity home = launch(IndexActivity.class);
            assertEquals(View.VISIBLE, home.findViewById(R.id.iv_float_activity).getVisibility());
            home.findViewById(R.id.iv_float_activity).performClick();
            assertEquals(WebHappyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ServerConfig.debugMode = false;
        }
    }

    @Test
    public void expiredTokenOnAnyCallLogsOutToLogin() {
        IndexActivity home = launch(IndexActivity.class);
        // Replacing the token after launch makes the next call, here fetchUserInfo, carry
        // "expired"; the test expects that reply to end the session.
        com.hy.platform.model.NetParams.token = "expired";
        new com.prilatro.game.user.presenter.UserPresenter().fetchUserInfo();
        // Logout follows the reply on another thread, so the test waits for home to finish before
        // checking the session, the stored token and the next screen.
        waitFor(home::isFinishing);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("", ConfigStore.getString("user_token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeMessageFinishesHome() {
        IndexActivity home = launch(IndexActivity.class);
        // HandlerRegistry delivers 10001 to every registered handler, including the one
        // BaseActivity registered for home; run(10) lets the message run on the main looper.
        HandlerRegistry.getInstance().broadcastMessage(10001);
        run(10);
        assertTrue(home.isFinishing());
    }

    @Test
    public void mineTabShowsMobileAndOpensMenusAndSettings() {
        IndexActivity home = launch(IndexActivity.class);
        View mine = page(home, 1).getView();
        assertEquals("9876500002", ((TextView) mine.findViewById(R.id.mine_tv_name)).getText().toString());
        // The links are checked against the stored menus: tv_use uses index 1 and tv_about uses
        // index 3.
        List<MyMenuModel> menus = LitePal.findAll(MyMenuModel.class);

        mine.findViewById(R.id.tv_use).performClick();
        Intent use = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), use.getComponent().getClassName());
        assertEquals(menus.get(1).url, use.getStringExtra("url"));
        assertEquals(menus.get(1).title, use.getStringExtra("title"));
        // Lets the click debouncer's posted re-enable run, so the next click is not ignored.
        run(10);

        mine.findViewById(R.id.tv_about).performClick();
        assertEquals(menus.get(3).url, shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        run(10);

        mine.findViewById(R.id.tv_set).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineMenusMissingFromAShortListOpenNothing() {
        // Leaves exactly one stored menu, so the indexes 1 and 3 that the use and about links read
        // are absent.
        LitePal.deleteAll(MyMenuModel.class);
        new MyMenuModel("service", "", "Service", "", server.url() + "/h5/service.html").save();
        IndexActivity home = launch(IndexActivity.class);
        View mine = page(home, 1).getView();
        // Drops screens started by the launch itself, so only the clicks are checked.
        shadowOf(home).clearNextStartedActivities();
        mine.findViewById(R.id.tv_use).performClick();
        run(10);
        mine.findViewById(R.id.tv_about).performClick();
        // Neither click may start a screen, and both must pass without throwing on the absent
        // menus.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
