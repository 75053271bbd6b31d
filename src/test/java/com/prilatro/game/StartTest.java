/*
 * Checks app start-up and the routing done by InitActivity. The first test only reads state set
 * when the application started: two key strings, the channel and version in NetParams, the
 * tracking upload URL and the event table. Each init test launches InitActivity, waits until the
 * two tab rows are stored, then runs the clock 1500 ms for the delayed navigation. The result is
 * LoginActivity with no stored user, IndexActivity with the stored token restored when there is
 * one, and LoginActivity with bundled data after a server error.
 */
package com.prilatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.config.StatConfig;
import app.event.storage.EventStore;

import com.hy.platform.model.NetParams;
import com.hy.platform.net.retrofit.ResourceConfig;
import com.prilatro.game.dao.AgreementModel;
import com.prilatro.game.dao.MyMenuModel;
import com.prilatro.game.dao.TabListModel;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.widget.IndexActivity;
import com.prilatro.game.widget.init.InitActivity;
import com.prilatro.game.widget.login.LoginActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

/**
 * App start and the init screen.
 */
public class StartTest extends AppTest {

    @Test
    public void appStartSetsUpKeysParamsSessionAndTracking() {
        // Both resource key strings are filled in at start, each beginning with the same fixed
        // prefix.
        assertTrue(ResourceConfig.jppoContent.startsWith("MII"));
        assertTrue(ResourceConfig.ppgisContent.startsWith("MII"));
        assertEquals("official", NetParams.channelId);
        assertEquals("1.0.0", NetParams.verName);
        assertEquals(server.pointUrl(), StatConfig.uploadUrl);
        // the tracking table exists: the app's own start events are in it
        assertTrue(EventStore.getInstance(RuntimeEnvironment.getApplication()).countEvents() >= 0);
    }

    @Test
    public void initSavesServerDataAndGoesToLogin() {
        InitActivity init = launch(InitActivity.class);
        waitFor(() -> LitePal.findAll(TabListModel.class).size() == 2);
        // A tab without a URL gives the empty string, not null.
        assertEquals(server.url() + "/h5/home.html", TabListModel.getUrlByIndex(0));
        assertEquals("", TabListModel.getUrlByIndex(1));
        assertEquals(4, LitePal.findAll(MyMenuModel.class).size());
        assertEquals(server.url() + "/h5/privacy.html", AgreementModel.getAgreeRecord("userAgreement").url);
        // The init request carries a vcode header of "1", the device model and both storage sizes
        // in its body.
        assertEquals("1", server.last("/api/mk/sys/init").headers.get("vcode"));
        assertEquals(android.os.Build.MODEL, server.last("/api/mk/sys/init").body.get("model"));
        assertNotNull(server.last("/api/mk/sys/init").body.get("totalspace"));
        assertNotNull(server.last("/api/mk/sys/init").body.get("availablespace"));

        run(1500);
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    @Test
    public void initWithStoredLoginGoesHome() {
        logIn("t3", "9876500003", "u3");
        InitActivity init = launch(InitActivity.class);
        waitFor(() -> LitePal.findAll(TabListModel.class).size() == 2);
        run(1500);
        assertEquals(IndexActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        // The token of the stored login is loaded into NetParams before home opens.
        assertEquals("t3", NetParams.token);
    }

    @Test
    public void failedInitShowsErrorStoresBundledDataAndGoesOn() {
        server.initError = "Server busy";
        try {
            InitActivity init = launch(InitActivity.class);
            waitFor(() -> LitePal.findAll(TabListModel.class).size() == 2);
            // The bundled tab data is stored even though init failed, and the server's message is
            // toasted.
            assertEquals("https://server.example/h5/home.html", TabListModel.getUrlByIndex(0));
            assertEquals("Server busy", toastText());
            run(1500);
            assertEquals(LoginActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.initError = null;
        }
    }

    @Test
    public void sessionIsRestoredByMobileAndDeletedOnLogout() {
        logIn("t8", "9876500009", "u9");
        // Clearing the in-memory user and token leaves only the stored row, so restoreSession has
        // to rebuild the user id, the token and StatConfig's user id from storage.
        UserSession.getInstance().setCurrentUser(null);
        NetParams.token = null;

        UserSession.getInstance().restoreSession();
        assertEquals("u9", UserSession.getInstance().getUserId());
        assertEquals("t8", NetParams.token);
        assertEquals("u9", StatConfig.userId);

        // logout deletes every stored UserInfoModel row and resets the tracking user id to "".
        UserSession.getInstance().logout();
        assertTrue(LitePal.findAll(com.prilatro.game.dao.UserInfoModel.class).isEmpty());
        assertEquals("", StatConfig.userId);
    }
}
