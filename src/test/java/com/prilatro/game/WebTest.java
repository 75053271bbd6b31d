/*
 * Drives WebviewActivity and its WebBridgeHelper without a real page. Tests call the shadow
 * WebView's client, chrome client and download listener directly, and call bridge methods as page
 * script would. Results are read from intents, views and the last loaded URL. Answers go back to
 * the page as javascript: URLs ending in ",callback)", so a test waits for that ending to know a
 * result arrived. open builds the activity step by step so that the first URL load can be checked
 * before later steps load others.
 */
package com.prilatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.prilatro.ga.R;
import com.prilatro.game.dao.DownloadModel;
import com.prilatro.game.widget.web.WebBridgeHelper;
import com.prilatro.game.widget.web.WebSettingUtils;
import com.prilatro.game.widget.web.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The web page screen and the JavaScript bridge pages call.
 */
public class WebTest extends AppTest {

    private WebviewActivity page;
    private WebView web;
    private WebBridgeHelper bridge;

    private void open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", url).putExtra("title", title);
        // Only create runs here, because the page URL loaded in onCreate can be checked only now.
        // After the later steps, the last loaded URL is a script call ending in ",receiverMsg)".
        ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class, intent).create();
        page = controller.get();
        web = page.findViewById(R.id.webview);
        // The object registered under the name rummyClub, which is the one page script would call.
        bridge = (WebBridgeHelper) shadowOf(web).getJavascriptInterface("rummyClub");
        // The screen loads the URL as rewritten by buildRequestUrl, not the raw URL from the
        // intent.
        assertEquals(WebSettingUtils.buildRequestUrl(url), shadowOf(web).getLastLoadedUrl());
        controller.start().postCreate(null).resume().visible();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsTitleLoadsUrlAndGoesBackThroughHistory() {
        open(server.url() + "/h5/page.html", "Page");
        assertEquals("Page", text(page.getWindow().getDecorView(), R.id.web_header_title));
        assertEquals("Page", text(page.getWindow().getDecorView(), R.id.header_title));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(",receiverMsg)"));

        // A finished load with no error shows the WebView and keeps the error view hidden.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "/h5/page.html");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.web_error_view).getVisibility());

        // tel: links are taken over (true) and passed on as an intent with the same URI; ordinary
        // http links return false and stay in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5550100"));
        assertEquals("tel:5550100", shadowOf(page).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/h5/other.html"));
        // A download the page starts is handed to another activity, with the file URL as its data.
        shadowOf(web).getDownloadListener().onDownloadStart(server.url() + "/download/x.apk", "", "", "", 1);
        assertEquals(server.url() + "/download/x.apk", shadowOf(page).getNextStartedActivity().getDataString());

        // With history, back goes back a page and the screen stays; without history, back finishes
        // the screen.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadErrorsShowTheMatchingErrorView() {
        open(server.url() + "/h5/page.html", "Page");
        // -6 is WebViewClient.ERROR_CONNECT. The error view shows only at the next onPageFinished,
        // which is why the test calls it.
        shadowOf(web).getWebViewClient().onReceivedError(web, -6, "connect", server.url());
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_error_view).getVisibility());
        assertEquals(page.getString(R.string.web_web_net_error), text(page.getWindow().getDecorView(), R.id.web_tv_error));

        // A page whose title is 404 Not Found switches the message to the 404 tips at the next
        // finish.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found");
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url());
        assertEquals(page.getString(R.string.web_web_404_tips), text(page.getWindow().getDecorView(), R.id.web_tv_error));

        page.findViewById(R.id.btn_web_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_web_loading).getVisibility());
    }

    @Test
    public void pageAttributesSetTitleBarModeAndColours() {
        open(server.url() + "/h5/page.html", "Page");
        // Values are JSON strings, so booleans arrive as "true". isFull hides both the title bar
        // and the toolbar, yet the title and colours are still applied to the hidden bar.
        bridge.setWebAttribute("{\"title\":\"Wallet\",\"isFull\":\"true\",\"isBold\":\"true\","
                + "\"titleBgColor\":\"#FF0000\",\"titleColor\":\"#00FF00\"}");
        assertEquals("Wallet", text(page.getWindow().getDecorView(), R.id.header_title));
        assertEquals("Wallet", text(page.getWindow().getDecorView(), R.id.web_header_title));
        assertEquals(View.GONE, page.findViewById(R.id.web_root_title).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.toolbar).getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) page.findViewById(R.id.web_root_title).getBackground()).getColor());
        assertEquals(Color.GREEN, ((TextView) page.findViewById(R.id.web_header_title)).getCurrentTextColor());
        assertEquals(android.graphics.Typeface.DEFAULT_BOLD, ((TextView) page.findViewById(R.id.web_header_title)).getTypeface());
    }

    @Test
    public void requestsFromThePageGetTheServersAnswer() {
        open(server.url() + "/h5/page.html", "Page");
        // request takes the URL, the method, a JSON body and the callback name. The server's
        // answer is passed back into the page as a call to that callback, with its quote marks
        // written as $22.
        bridge.request(server.url() + "/api/mk/sys/sendSmsCode", "POST", "{\"mobile\":\"9876500005\"}", "onPost");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith(",onPost)"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("$22code$22:200"));
        assertNotNull(server.smsCode("9876500005"));

        // GET sends the same fields. The server sees GET, a 14-digit timestamp header and the same
        // appid the tracking form carries.
        bridge.request(server.url() + "/api/mk/sys/sendSmsCode", "GET", "{\"mobile\":\"9876500006\"}", "onGet");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith(",onGet)"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("$22code$22:200"));
        assertEquals("GET", server.last("/api/mk/sys/sendSmsCode").method);
        assertTrue(server.last("/api/mk/sys/sendSmsCode").headers.get("timestamp").matches("\\d{14}"));
        assertEquals("300102", server.last("/api/mk/sys/sendSmsCode").headers.get("appid"));
        assertNotNull(server.smsCode("9876500006"));

        // A path the server has no answer for still calls back, with code 500.
        bridge.request(server.url() + "/nowhere", "POST", "{}", "onFail");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith(",onFail)"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("$22code$22:500"));
    }

    @Test
    public void openWebToastStatusBarAndClose() {
        open(server.url() + "/h5/page.html", "Page");
        bridge.openWeb("not json");
        assertNull(shadowOf(page).getNextStartedActivity());
        bridge.openWeb("{\"url\":\"" + server.url() + "/h5/next.html\",\"title\":\"Next\"}");
        Intent inner = shadowOf(page).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("Next", inner.getStringExtra("title"));
        assertEquals(server.url() + "/h5/next.html", inner.getStringExtra("url"));

        // open_inner false hands the URL to an outside app through ACTION_VIEW instead of another
        // WebviewActivity.
        bridge.openWeb("{\"url\":\"https://example.org/\",\"open_inner\":false}");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());

        bridge.toast("Saved");
        assertEquals("Saved", toastText());

        bridge.getStatusBarHeight("onHeight");
        // The height goes to sendData as a quoted number, followed by the callback name.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("javascript:sendData\\('\\d+',onHeight\\)"));

        bridge.closeWeb();
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadApkQueuesTheFileAndAsksToInstallWhenDone() {
        open(server.url() + "/h5/page.html", "Page");
        String url = server.url() + "/download/game.apk";
        // The trailing space is trimmed, since the record is found under the URL without it;
        // status 1 is the record's state right after queueing.
        bridge.downloadApk(url + " ", "Game");
        DownloadModel model = DownloadModel.getDownload(url);
        assertEquals(1, model.status);
        assertEquals("add download", toastText());

        // The completion broadcast for that download id sets the record to 2 and shows the install
        // dialog; run(10) lets the receiver run first.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, model.downloadId));
        run(10);
        assertEquals(2, DownloadModel.getDownloadById(model.downloadId).status);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once DownloadManager no longer has the first download, asking again queues a new one
        // with a new id instead of treating the old record as still in progress.
        String cancelled = server.url() + "/download/cancelled.apk";
        bridge.downloadApk(cancelled, "Game");
        long first = DownloadModel.getDownload(cancelled).downloadId;
        ((DownloadManager) page.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).remove(first);
        bridge.downloadApk(cancelled, "Game");
        assertEquals("add download", toastText());
        assertEquals(1, DownloadModel.getDownload(cancelled).status);
        assertTrue(DownloadModel.getDownload(cancelled).downloadId != first);
    }

    @Test
    public void pagesGetNoFileAccessNorMixedContentAndLocationAsksTheUser() {
        open(server.url() + "/h5/page.html", "Page");
        // Pages may not read local files, and http content is never loaded into an https page.
        WebSettings settings = web.getSettings();
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());

        List<Boolean> granted = new ArrayList<>();
        // The prompt answers nothing by itself. The callback runs only after the user picks, and
        // denying calls it once with allow false.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example", (origin, allow, retain) -> granted.add(allow));
        assertTrue(granted.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        run(10);
        assertEquals(List.of(false), granted);
    }
}
