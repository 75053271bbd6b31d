/*
 * Covers logout from SettingActivity and the WebHappyActivity debug page. Logout is checked in
 * order: the click clears the session and stored token at once, home finishes after a short run,
 * the exit call reaches the server, and LoginActivity starts and settings closes only after a
 * further delay. The debug test saves the typed address and home URL in ConfigStore under
 * ip_address and homekey, and new instances of the page show them again.
 */
package com.prilatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.prilatro.ga.R;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.util.ConfigStore;
import com.prilatro.game.widget.IndexActivity;
import com.prilatro.game.widget.login.LoginActivity;
import com.prilatro.game.widget.setting.SettingActivity;
import com.prilatro.game.widget.web.WebHappyActivity;
import com.prilatro.game.widget.web.WebviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings with logout, and the debug page.
 */
public class SettingsTest extends AppTest {

    @Test
    public void logoutEndsTheSessionClosesHomeAndOpensLogin() {
        logIn("t4", "9876500004", "u4");
        com.hy.platform.model.NetParams.token = "t4";
        IndexActivity home = launch(IndexActivity.class);
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals("Setting", ((TextView) settings.findViewById(R.id.header_title)).getText().toString());

        // The previous exit record is kept so that waitFor can spot the new exit request by
        // comparing the record's identity.
        com.prilatro.standin.ApiStandIn.Received exitBefore = server.last("/api/mk/ums/exit");
        settings.findViewById(R.id.tv_logout).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("", ConfigStore.getString("user_token"));
        run(10);
        assertTrue(home.isFinishing());
        waitFor(() -> server.last("/api/mk/ums/exit") != exitBefore);
        // The login screen opens only after a delay, so the clock is moved 1500 ms before the next
        // started activity is read.
        run(1500);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void debugPageOpensAddressAndSavesHomeUrl() {
        WebHappyActivity debug = launch(WebHappyActivity.class);
        // With no address typed, jump only shows a toast and the page stays open.
        debug.findViewById(R.id.btn_jump).performClick();
        assertEquals("Please enter the connection address", ShadowToast.getTextOfLatestToast());
        assertFalse(debug.isFinishing());
        run(10);

        ((EditText) debug.findViewById(R.id.et_ip_address)).setText(server.url() + "/h5/debug.html");
        debug.findViewById(R.id.btn_jump).performClick();
        // The address is stored before WebviewActivity starts, and the next instance below fills
        // its field from that stored value.
        assertEquals(server.url() + "/h5/debug.html", ConfigStore.getString("ip_address"));
        assertEquals(WebviewActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());

        WebHappyActivity again = launch(WebHappyActivity.class);
        assertEquals(server.url() + "/h5/debug.html", ((EditText) again.findViewById(R.id.et_ip_address)).getText().toString());
        ((EditText) again.findViewById(R.id.et_home_url)).setText(server.url() + "/h5/home2.html");
        // Save stores the home URL under homekey and starts IndexActivity.
        again.findViewById(R.id.btn_save).performClick();
        assertEquals(server.url() + "/h5/home2.html", ConfigStore.getString("homekey"));
        assertEquals(IndexActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        run(10);

        WebHappyActivity third = launch(WebHappyActivity.class);
        // Hide starts the next screen with a true hide extra and finishes the debug page.
        third.findViewById(R.id.btn_hide).performClick();
        assertTrue(shadowOf(third).getNextStartedActivity().getBooleanExtra("hide", false));
        assertTrue(third.isFinishing());
    }
}
