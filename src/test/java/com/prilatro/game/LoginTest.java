package com.prilatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.prilatro.ga.R;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.util.ConfigStore;
import com.prilatro.game.widget.IndexActivity;
import com.prilatro.game.widget.login.LoginActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void sendCodeThenLoginOpensHome() {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile)).setText("9876500001");
        login.findViewById(R.id.login_send_code).performClick();
        // The test waits for both the server's code and the sixty-second label, so the send
        // request has finished before the code is typed in.
        waitFor(() -> server.smsCode("9876500001") != null
                && ((TextView) login.findViewById(R.id.login_send_code)).getText().toString().equals("Resend After 60s"));

        ((EditText) login.findViewById(R.id.login_sms_code)).setText(server.smsCode("9876500001"));
        login.findViewById(R.id.login_btn).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below can still take it and
        // check its target.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(IndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9876500001", UserSession.getInstance().getMobile());
        assertNotNull(ConfigStore.getString("user_token"));
        assertTrue(UserSession.getInstance().isLoggedIn());

        LoginActivity again = launch(LoginActivity.class);
        assertEquals("9876500001", ((EditText) again.findViewById(R.id.login_mobile)).getText().toString());
        // the code's countdown goes on in the new screen
        assertFalse(again.findViewById(R.id.login_send_code).isEnabled());
    }
}
