/*
 * Exposes methods that page script in a WebView calls by name and turns each call into native
 * work: APK downloads, opening pages in a browser or a new WebviewActivity, styling the hosting
 * WebviewActivity, toasts, closing the screen and reporting the status bar height. Bridge calls
 * arrive off the UI thread, so every method that touches views or activities posts its work with
 * runOnUiThread. request is the exception: it hands its arguments to the RequestListener on the
 * calling thread. Replies go back to the page by loading a javascript: URL built by
 * WebSettingUtils.buildSendDataScript.
 */
package com.prilatro.game.widget.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.common.DeviceUtils;
import app.common.Logger;
import app.common.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prilatro.game.info.OpenWebInfo;
import com.prilatro.game.info.WebAttributeInfo;
import com.prilatro.game.util.ApkDownloader;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.util.ScreenUtils;
import com.prilatro.game.widget.IndexActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeHelper {
    /**
     * Receives request calls; while it is null, request drops them silently.
     */
    private RequestListener listener;
    private Activity activity;
    private WebView webView;

    public WebBridgeHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void downloadApk(String url, String appName) {
        // The trim runs before posting, so a null url throws here on the bridge thread rather than
        // inside the UI-thread task.
        String trimmedUrl = url.trim();
        activity.runOnUiThread(() -> ApkDownloader.downloadApk(activity, trimmedUrl, appName, "download"));
        Logger.log("WebBridgeHelper", "downloadApk：" + url + "appName:" + appName);
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void getStatusBarHeight(String callbackName) {
        activity.runOnUiThread(() -> {
            Logger.debug("jdoe", "收到：" + callbackName);
            int statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
            // The height is converted from pixels to dp, so the page gets a density-independent
            // number as the first sendData argument, with callbackName as the second.
            int statusBarHeightDp = ScreenUtils.pxToDp(activity, statusBarHeight);
            String script = WebSettingUtils.buildSendDataScript(callbackName, String.valueOf(statusBarHeightDp));
            // Loading a javascript: URL runs the script in the current page instead of navigating
            // away.
            webView.loadUrl(script);
            Logger.log("WebBridgeHelper", "getStatusBarHeight：" + callbackName);
        });
    }

    /**
     * 打开新的页面
     *
     */
    @JavascriptInterface
    public void openWeb(String ss) {
        activity.runOnUiThread(() -> {
            OpenWebInfo info;
            try {
                // Gson returns null for empty input, and malformed JSON is swallowed here without
                // a reply to the page, so both cases open nothing.
                info = new Gson().fromJson(ss, OpenWebInfo.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                return;
            }
            Logger.log("WebBridgeHelper", "openWeb：" + info);

            if (info != null) {

                String url = info.url;
                String title = info.title;
                boolean isBold = info.isBold;
                boolean isFull = info.isFull;
                boolean isTrans = info.isTrans;
                boolean isCloseCurrent = info.isCloseCurrent;
                boolean intercept = info.intercept;
                boolean open_inner = info.open_inner;
                boolean clearCache = info.clearCache;
                boolean isFullWithTitle = info.isFullWithTitle;
                boolean isBlack = info.isBlack;
                String tag = info.tag;
                boolean changeColors = info.changeColor;
                String titleColor = info.titleColor;

                //打开浏览器进行外部跳转
                if (!open_inner) {
                    AppUtils.openUrlInBrowser(activity, url);
                    if (isCloseCurrent && !(activity instanceof IndexActivity)) {
                        activity.finish();
                    }
                } else {
                    // Keys match the OpenWebInfo field names, except changeColor, which is stored
                    // as changeColors; isCloseCurrent is passed to openActivity instead of being
                    // put in the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", title);
                    bundle.putBoolean("isBold", isBold);
                    bundle.putBoolean("isFull", isFull);
                    bundle.putBoolean("isTrans", isTrans);
                    bundle.putBoolean("intercept", intercept);
                    bundle.putString("tag", tag);
                    bundle.putBoolean("clearCache", clearCache);
                    bundle.putBoolean("isFullWithTitle", isFullWithTitle);
                    bundle.putBoolean("isBlack", isBlack);
                    bundle.putBoolean("changeColors",changeColors);
                    bundle.putString("titleColor",titleColor);
                    AppUtils.openActivity(activity, WebviewActivity.class, bundle, isCloseCurrent);
                }
            }
        });

    }

    /**
     * 请求接口
     *
     */
    @JavascriptInterface
    public void request(String url, String method, String params, String callback) {
        // Runs on the bridge thread, so a listener that touches views must switch to the UI thread
        // itself; callback is forwarded unchanged.
        Logger.debug("WebBridgeHelper", "request：" + url + "params：" + params + "callback:" + callback);
        if (listener != null) {
            listener.onRequest(url, method, params, callback);
        }
    }

    /**
     * 用于WebView设置部分属性
     */
    @JavascriptInterface
    public void setWebAttribute(String ss) {
        activity.runOnUiThread(() -> {
            // Attributes apply only when the host is a WebviewActivity; from any other activity
            // the call does nothing.
            if (activity instanceof WebviewActivity) {
                try {
                    JSONObject jsonObject = new JSONObject(ss);
                    // optString gives an empty string for absent keys, so every attribute reaches
                    // WebAttributeInfo as a non-null string; invalid JSON is only printed.
                    String title = jsonObject.optString("title");
                    String isBold = jsonObject.optString("isBold");
                    String isFull = jsonObject.optString("isFull");
                    String isTrans = jsonObject.optString("isTrans");
                    String intercept = jsonObject.optString("intercept");
                    String isFullWithTitle = jsonObject.optString("isFullWithTitle");
                    String isBlack = jsonObject.optString("isBlack");
                    String titleBgColor = jsonObject.optString("titleBgColor");
                    String titleColor = jsonObject.optString("titleColor");
                    WebAttributeInfo info = new WebAttributeInfo(title, isBold, isFull, isTrans, intercept, isFullWithTitle, isBlack,titleBgColor,titleColor);
                    ((WebviewActivity) activity).applyAttributes(info);
                    Logger.log("WebBridgeHelper", "setWebAttribute：" + ss);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @JavascriptInterface
    public void toast(String msg) {
        // The toast is posted to the UI thread, but logging runs at once, so the log line can come
        // before the toast.
        activity.runOnUiThread(() -> ToastUtils.show(msg));
        Logger.log("WebBridgeHelper", "toast：" + msg);
    }

    @JavascriptInterface
    public void closeWeb() {
        Logger.log("WebBridgeHelper", "closeWeb");
        // Closes whichever activity owns this helper, including an IndexActivity, which openWeb
        // spares.
        activity.runOnUiThread(() -> activity.finish());
    }

    public interface RequestListener {
        void onRequest(String url, String method, String params, String callback);
    }
}
