/*
 * Static helpers for the web screens with no state of their own. They build javascript: calls to
 * the page's sendData function and wrap replies as code/msg/data JSON. They send non-web URLs to
 * other apps, apply the standard WebView settings, and add session and device query parameters to
 * request URLs. buildRequestUrl reads the stored user token and NetParams on every call.
 */
package com.prilatro.game.widget.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.common.Logger;
import app.common.StringUtils;

import com.google.gson.Gson;
import com.hy.platform.model.NetParams;
import com.prilatro.game.config.AppConfig;
import com.prilatro.game.config.ServerConfig;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.util.ConfigStore;

import java.util.HashMap;
import java.util.Map;

public class WebSettingUtils {



    /**
     * 设置了客户端调用h5的数据拼接方法
     *
     * @param function 作为 sendData 的第二个参数
     * @param param 传递给页面的数据，转义后作为 sendData 的第一个参数
     * @return String
     */
    public static String buildSendDataScript(String function, String param) {
        Logger.log("WebSettingUtils", param == null ? "" : param);
        // param is escaped and quoted as a JS string, but function goes in raw; param "12" with
        // function "cb" gives javascript:sendData('12',cb).
        String script = String.format("javascript:sendData('%1$s',%2$s)", escapeJsString(param), function);
        Logger.log("WebSettingUtils", script);
        return script;
    }

    public static String buildDataResponse(int code, Object data) {
        return buildResponse(code, "", data);
    }

    /**
     * buildDataResponse passes an empty msg; the HashMap fixes no key order in the JSON.
     */
    public static String buildResponse(int code, String msg, Object data) {
        Map<String, Object> mapRet = new HashMap<String, Object>();
        mapRet.put("code", code);
        mapRet.put("msg", msg);
        mapRet.put("data", data);
        return WebSettingUtils.toJson(mapRet);
    }

    /**
     * Returns false for empty or http(s) URLs, which it leaves alone. It returns true for every
     * other URL once a hand-off was tried, even if starting the activity failed.
     */
    public static boolean openExternalUrl(Activity activity, String url) {
        boolean result = true;
        if (StringUtils.isNotEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                result = false;
            } else if (url.startsWith("intent://")) {
                Intent intent;
                try {
                    // The component and selector are cleared and BROWSABLE is added, so the intent
                    // resolves only to activities that accept browser links, never to a component
                    // named inside the URI.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivityIfNeeded(intent, -1);
                } catch (Exception e) {
                    Logger.debug("WebSettingUtils", "Intent::参数获取错误");
                }
            } else {
                try {
                    // Other schemes go out as a VIEW intent; when no app handles it, the exception
                    // is caught and only printed.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 默认配置
     *
     * @param webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // AppConfig.ShareConfig.soundTag is appended, so the platform's default agent stays at the
        // front.
        String userAgent = webSettings.getUserAgentString() + AppConfig.ShareConfig.soundTag;
        webSettings.setUserAgentString(userAgent);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true); //多窗口

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true); //tablet 页面自适应
        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCachePath(AppConfig.StoragePaths.cacheDir); // 设置缓存路径
        webSettings.setLoadsImagesAutomatically(true);

        // The mixed-content setter exists only from API 21, hence the check; HTTP resources inside
        // HTTPS pages are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android 5.0
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false); // 不允许js从文件链接访问本地文件
        }

        webSettings.setAllowFileAccess(false); // 不允许访问文件
    }

    public static String toJson(Object obj) {
        String entityJson = null;
        Gson gson = new Gson();
        try {
            // Any exception from Gson leaves null, so buildResponse can also return null.
            entityJson = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entityJson;
    }

    /**
     * 构建请求链接
     *
     * @param reqUrl
     * @return
     */
    public static String buildRequestUrl(String reqUrl) {
        if (StringUtils.isEmpty(reqUrl)) {
            return null;
        }
        String key = "hsinaif=third";
        // A URL with the hsinaif=third marker only has the marker removed and gets none of the
        // parameters below. After '?' and not last, it goes with the next character:
        // "h/p?hsinaif=third&a=1" becomes "h/p?a=1". Otherwise the previous character goes too:
        // "h/p?a=1&hsinaif=third" becomes "h/p?a=1".
        if (reqUrl.contains(key)) {
            reqUrl = reqUrl.trim();
            int index = reqUrl.indexOf(key);
            StringBuilder stringBuilder = new StringBuilder(reqUrl.trim());
            if (String.valueOf(reqUrl.charAt(index - 1)).equals("?")
                    && index + key.length() < reqUrl.length()) {
                stringBuilder.replace(index - 1 + 1, index + key.length() + 1, "");
            } else {
                stringBuilder.replace(index - 1, index + key.length(), "");
            }
            return stringBuilder.toString();
        }
        String temp = reqUrl.trim();
        String separator = "";
        if (temp.contains("?")) {
            separator = "&";
        } else {
            separator = "?";
        }
        StringBuilder url = new StringBuilder(temp);
        String loginToken = ConfigStore.getString("user_token");
        // token and fromUserId are added only when a token is stored and the URL has no token=
        // yet; the trailing & readies the common parameters, so "h/p" with token T becomes
        // "h/p?token=T&fromUserId=…&channel=…".
        if (StringUtils.isNotEmpty(loginToken) && (!temp.contains("token="))) {
            url.append(separator);
            url.append("token=");
            url.append(loginToken);
            url.append("&fromUserId=");
            url.append(UserSession.getInstance().getUserId());
            url.append("&");
        } else {
            url.append(separator);
        }

        // These parameters are appended unencoded, in this fixed order, to every URL without the
        // marker; null or empty input already returned null.
        url.append("channel=");
        url.append(NetParams.channelId);
        url.append("&verno=");
        url.append(NetParams.verCode);
        url.append("&appVersion=");
        url.append(NetParams.verName);
        url.append("&apiVersion=");
        url.append(NetParams.apiVersion);
        url.append("&deviceType=");
        url.append(NetParams.deviceType);
        url.append("&deviceId=");
        url.append(NetParams.deviceId);
        url.append("&appId=");
        url.append(NetParams.appId);
        url.append("&sdk=");
        url.append(NetParams.osVersion);
        url.append("&productId=");
        url.append(NetParams.productId);
        url.append("&tc=");
        url.append(ServerConfig.channel);
        url.append("&et=");
        url.append(ServerConfig.appType);
        return url.toString();
    }

    public static String escapeJsString(String str) {
        // $ is replaced first, so the $ signs added by the later replacements are not escaped
        // again. For example, it's becomes it$27s and a$b becomes a$25b, and null becomes an empty
        // string.
        return StringUtils.isEmpty(str)
                ? ""
                : str.replace("$", "$25")
                        .replace("\"", "$22")
                        .replace("'", "$27")
                        .replace("\\", "$5C");
    }
}
