/*
 * Checks the init screen when the server's init reply offers version 2 to a logged-in user. The
 * upgrade dialog can be skipped to the home screen unless the update is forced. Choosing the
 * upgrade downloads the apk, asks for the install permission and then sends the install intent.
 * Without a login, the offer is carried through the login screen and shown after it. The @Before
 * and @After methods set and clear static server fields so that only these tests get the offer.
 */
package com.prilatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.prilatro.ga.R;
import com.prilatro.game.view.DownloadProgressDialog;
import com.prilatro.game.view.UpgradeDialog;
import com.prilatro.game.widget.IndexActivity;
import com.prilatro.game.widget.init.InitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A logged-in start whose init reply carries a newer version.
 */
public class UpgradeTest extends AppTest {

    /**
     * Kept so that tests can reach the activity after the dialog shows and drive its lifecycle, as
     * the install test's pause and resume need.
     */
    private ActivityController<InitActivity> controller;

    @Before
    public void loggedInWithNewerVersionOnServer() {
        logIn("t6", "9876500007", "u6");
        server.latestVersionCode = 2;
    }

    @After
    public void noNewerVersion() {
        server.latestVersionCode = 0;
        server.updateForce = 0;
    }

    private Dialog upgradeDialog() {
        // setup runs create, start and resume; the dialog comes only after the init reply, hence
        // the wait.
        controller = Robolectric.buildActivity(InitActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 64KB size text matches the 64 * 1024 byte file the download later writes.
        assertEquals("Size: 64KB", ((TextView) dialog.findViewById(R.id.tv_upgrade_size)).getText().toString());
        assertEquals("Faster and safer", ((TextView) dialog.findViewById(R.id.tv_upgrade_desc)).getText().toString());
        return dialog;
    }

    @Test
    public void notNowGoesOnToHome() {
        Dialog dialog = upgradeDialog();
        dialog.findViewById(R.id.tv_upgrade_not).performClick();
        run(1500);
        assertEquals(IndexActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpgradeHasNoNotNow() {
        // Set before the activity is built, because the reply that carries the flag is fetched
        // during startup.
        server.updateForce = 1;
        Dialog dialog = upgradeDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_upgrade_not).getVisibility());
        run(1500);
        // After the same wait nothing was started: a forced upgrade keeps the user on the init
        // screen.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void upgradeDownloadsAndInstallsOnceAllowed() {
        InitActivity init;
        // Tapping upgrade replaces the dialog with DownloadProgressDialog at once; the AlertDialog
        // awaited next appears only after the download has finished.
        upgradeDialog().findViewById(R.id.tv_upgrade).performClick();
        init = controller.get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "app-2.apk");
        assertEquals(64 * 1024, apk.length());

        // installs of unknown apps are not allowed yet: the dialog sends the user to the settings
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(10);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(init).getNextStartedActivity().getAction());

        // Once installs are allowed, pausing and resuming makes the screen check again, and this
        // time it starts the install intent.
        shadowOf(init.getPackageManager()).setCanRequestPackageInstalls(true);
        controller.pause().resume();
        Intent install = shadowOf(init).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over as a content URI under the app's provider authority rather than
        // as a file path, which Android refuses to share with other apps from API 24 on.
        assertTrue(install.getDataString().startsWith("content://com.prilatro.ga.provider/"));
        assertTrue(install.getDataString().endsWith("/app-2.apk"));
    }

    @Test
    public void withoutLoginTheUpgradeWaitsForTheLogin() {
        com.prilatro.game.helper.UserSession.getInstance().logout();
        InitActivity init = launch(InitActivity.class);
        waitFor(() -> org.litepal.LitePal.findAll(com.prilatro.game.dao.TabListModel.class).size() == 2);
        run(1500);
        Intent toLogin = shadowOf(init).getNextStartedActivity();
        // The offer travels to the login screen as the upgradeInfo extra.
        assertEquals("2", ((com.prilatro.game.biz.init.resp.UpdateInfoResult) toLogin.getSerializableExtra("upgradeInfo")).getVersionNo());

        com.prilatro.game.widget.login.LoginActivity login = Robolectric.buildActivity(
                com.prilatro.game.widget.login.LoginActivity.class, toLogin).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.login_mobile)).setText("9876500015");
        login.findViewById(R.id.login_send_code).performClick();
        waitFor(() -> server.smsCode("9876500015") != null);
        ((android.widget.EditText) login.findViewById(R.id.login_sms_code)).setText(server.smsCode("9876500015"));
        run(10);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        // After login the upgrade dialog shows, and no further screen is started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
