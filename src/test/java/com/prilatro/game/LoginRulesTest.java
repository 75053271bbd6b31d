package com.prilatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hy.platform.model.ErrorItem;
import com.hy.platform.model.NetParams;
import com.prilatro.ga.R;
import com.prilatro.game.util.ConfigStore;
import com.prilatro.game.widget.init.InitDataManager;
import com.prilatro.game.widget.login.LoginActivity;
import com.prilatro.game.widget.web.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The login screen's field rules, countdown, agreement and error paths.
 */
public class LoginRulesTest extends AppTest {

    private LoginActivity login;

    @Before
    public void openLogin() {
        login = launch(LoginActivity.class);
    }

    /**
     * setText on the field changes its text as typing would, and the login button's enabled state
     * follows it, which the agreement test relies on.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        run(10);
    }

    private int visibility(int id) {
        return login.findViewById(id).getVisibility();
    }

    /**
     * The send-code button's own text doubles as the countdown display, so reading it shows both
     * the idle label and the seconds left.
     */
    private String label() {
        return ((TextView) login.findViewById(R.id.login_send_code)).getText().toString();
    }

    @Test
    public void shortMobileAndCodeShowFieldErrorsAndSendNothing() {
        // Nine digits is one short of the ten-digit numbers that pass elsewhere, so the mobile
        // error shows and the server records no code for this number.
        type(R.id.login_mobile, "987650001");
        click(R.id.login_send_code);
        assertEquals(View.VISIBLE, visibility(R.id.login_mobile_error));
        assertNull(server.smsCode("987650001"));

        // A valid ten-digit mobile with a three-digit code shows only the code error, and the
        // mobile error goes back to INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        type(R.id.login_mobile, "9876500012");
        type(R.id.login_sms_code, "123");
        click(R.id.login_btn);
        assertEquals(View.VISIBLE, visibility(R.id.login_sms_error));
        assertEquals(View.INVISIBLE, visibility(R.id.login_mobile_error));
        // The opposite case: a five-digit mobile with a four-digit code shows only the mobile
        // error, so four digits is long enough for the code field.
        type(R.id.login_mobile, "98765");
        type(R.id.login_sms_code, "1234");
        click(R.id.login_btn);
        assertEquals(View.VISIBLE, visibility(R.id.login_mobile_error));
        assertEquals(View.INVISIBLE, visibility(R.id.login_sms_error));
        // Half a second later the screen is still open, so neither rejected submit led to a login.
        run(500);
        assertFalse(login.isFinishing());
    }

    @Test
    public void countdownLabelsThenResend() {
        type(R.id.login_mobile, "9876500013");
        click(R.id.login_send_code);
        // The send request completes asynchronously, so waitFor polls until the label first reads
        // sixty seconds.
        waitFor(() -> label().equals("Resend After 60s"));
        assertEquals(login.getString(R.string.common_sms_send_success), toastText());
        assertFalse(login.findViewById(R.id.login_send_code).isEnabled());
        // Each 1000 ms of clock lowers the label by one second, from 60 to 59. After 59000 ms
        // more, sixty seconds in all, the idle resend text returns and the button is enabled
        // again.
        run(1000);
        assertEquals("Resend After 59s", label());
        run(59_000);
        assertEquals("Resend OTP Code", label());
        assertTrue(login.findViewById(R.id.login_send_code).isEnabled());

        // The first code is kept so the check below can prove that resending produced a different
        // code and restarted the countdown at 60.
        String first = server.smsCode("9876500013");
        click(R.id.login_send_code);
        waitFor(() -> !first.equals(server.smsCode("9876500013")) && label().equals("Resend After 60s"));
    }

    @Test
    public void wrongCodeToastsTheServersMessage() {
        type(R.id.login_mobile, "9876500014");
        click(R.id.login_send_code);
        waitFor(() -> server.smsCode("9876500014") != null);
        // A non-matching code still reaches the loginByCode endpoint; the toast shows the server's
        // message text as sent, and no next activity is started.
        type(R.id.login_sms_code, "wrong-code");
        click(R.id.login_btn);
        waitFor(() -> server.last("/api/mk/ums/loginByCode") != null && "Invalid OTP code".equals(toastTextOrNull()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void failedUserInfoClearsTheToken() {
        // The token is seeded in both NetParams and ConfigStore, so the asserts can show that
        // onUserError clears both places.
        NetParams.token = "t5";
        ConfigStore.setValue("user_token", "t5");
        ErrorItem error = new ErrorItem(500, "no user");
        error.setBizType(3);
        // onUserError is called directly with a bizType 3 error instead of through a network
        // reply. Both token copies become the empty string, not null, and the error text is
        // toasted.
        login.onUserError(error);
        assertEquals("", NetParams.token);
        assertEquals("", ConfigStore.getString("user_token"));
        assertEquals("no user", toastText());
    }

    @Test
    public void agreementBoxTogglesAndPolicyOpensTheAgreement() {
        // The checkbox starts selected, so the agreement counts as accepted by default, and a
        // valid mobile plus a six-digit code enables login. Unselecting the box disables the
        // button even though the fields are still valid.
        assertTrue(login.findViewById(R.id.login_iv_checkbox).isSelected());
        type(R.id.login_mobile, "9876500040");
        type(R.id.login_sms_code, "123456");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        click(R.id.login_iv_checkbox);
        assertFalse(login.findViewById(R.id.login_iv_checkbox).isSelected());
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        click(R.id.login_iv_checkbox);
        assertTrue(login.findViewById(R.id.login_iv_checkbox).isSelected());
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());

        // The bundled init data is loaded first, so the agreement record that the protocol link
        // looks up exists when the span is clicked.
        new InitDataManager().loadInitDataFromAssets();
        TextView protocol = login.findViewById(R.id.login_protocol);
        // The protocol text is a Spanned whose first ClickableSpan is the privacy link; clicking
        // it starts WebviewActivity with url and title extras.
        ClickableSpan[] spans = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        spans[0].onClick(protocol);
        android.content.Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://server.example/h5/privacy.html", web.getStringExtra("url"));
        assertEquals("Privacy Policy", web.getStringExtra("title"));
    }

    @Test
    public void loginFormAlsoInflatesOutsideAnActivity() {
        // Inflating with a themed application context instead of an activity shows that the layout
        // and its ClearEditText field do not need an Activity context.
        View form = android.view.LayoutInflater.from(new android.view.ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme)).inflate(R.layout.login_activity, null);
        assertTrue(form.findViewById(R.id.login_mobile) instanceof com.prilatro.game.view.ClearEditText);
    }

    /**
     * Returns null while no toast exists yet, so waitFor can poll without calling toastText before
     * any toast has appeared.
     */
    private static String toastTextOrNull() {
        return org.robolectric.shadows.ShadowToast.getLatestToast() == null ? null : toastText();
    }
}
