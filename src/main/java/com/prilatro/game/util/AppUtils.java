/*
 * Static helpers used across the app: finishing an APK install that was deferred for the
 * unknown-sources permission, reaching the application context and handler, filling the static
 * network parameters, starting activities or the in-app web page, and small TextView and status
 * bar adjustments. installPendingApk works with ApkDownloader through the DOWN_APK_FILE entry in
 * ConfigStore, which the permission dialog writes and this method consumes.
 */
package com.prilatro.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.DeviceUtils;
import app.common.StringUtils;
import app.config.Config;

import com.hy.platform.base.BaseApp;
import com.hy.platform.model.NetParams;
import com.prilatro.game.config.AppConfig;
import com.prilatro.game.config.ServerConfig;
import com.prilatro.game.helper.statusbar.QMUIStatusBarHelper;
import com.prilatro.game.widget.web.WebviewActivity;

public class AppUtils {

    /**
     * 安装待安装的apk
     */
    public static void installPendingApk(Context context) {
        // Reads the ConfigStore cache, so ConfigStore.loadAll must have run for a path stored by
        // an earlier process to be seen.
        String filePath = ConfigStore.getString("DOWN_APK_FILE");
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        // The key is cleared before installing, so each saved path is handled once; if permission
        // is still missing, the dialog's settings button stores it again.
        ConfigStore.remove("DOWN_APK_FILE");
        //没有权限，显示权限弹出框
        if (!ApkDownloader.canInstallUnknownApps(context)) {
            // 显示权限弹出框
            ApkDownloader.showInstallPermissionDialog(context, filePath);
        } else {
            //有权限，直接安装
            DeviceUtils.installApkPublic(context, filePath, AppConfig.ShareConfig.providerAuthority);
        }
    }

    /**
     * Context
     */
    public static Context getContext() {
        return BaseApp.getAppContext();
    }

    public static Handler getHandler() {
        return BaseApp.getHandler();
    }

    /**
     * 系统资源
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 初始化网络参数
     */
    public static void initNetParams(Context context) {
        Config.baseUrl = ServerConfig.baseUrl;
        Config.debugEnabled = ServerConfig.debugMode;
        NetParams.appId = "300102";
        NetParams.productId = "3001";
        NetParams.verCode = String.valueOf(DeviceUtils.getVersionCode(context));
        NetParams.verName = DeviceUtils.getVersionName(context);
        NetParams.osVersion = DeviceUtils.getOsVersion();
        NetParams.deviceId = DeviceUtils.getAndroidId();
        // A stored CHANNEL_ID value wins, and the manifest meta-data value is only the fallback.
        NetParams.channelId = ConfigStore.getStringWithDefault("CHANNEL_ID", DeviceUtils.getMetaData("CHANNEL_ID"));
        NetParams.language = DeviceUtils.getLanguage();
        NetParams.country = DeviceUtils.getCountry();
    }

    /**
     * 打开一个activity
     */
    public static void openActivity(Context context, Class<?> toClazz, Bundle b, boolean finish) {
        // Any exception from starting the activity is printed and swallowed; because finish comes
        // after startActivity, a failed start leaves the current screen open.
        try {
            Intent intent = new Intent();
            intent.setClass(context, toClazz);
            if (b != null)
                intent.putExtras(b);
            context.startActivity(intent);
            if (finish) {
                // finish is applied only when the context is an Activity; with the application
                // context the flag has no effect.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWebPage(Context context, String url, String title) {
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        // Passes url and title as extras under those keys and keeps the caller open beneath the
        // web page.
        AppUtils.openActivity(context, WebviewActivity.class, b, false);
    }

    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        if (lightMode) {
            QMUIStatusBarHelper.setDarkStatusBar(activity);
        } else {
            QMUIStatusBarHelper.clearDarkStatusBar(activity);
        }
    }

    /**
     * cursor to end
     */
    public static void moveCursorToEnd(EditText editText) {
        // Setting the selection to the text length puts the cursor after the last character, for
        // example index 5 for "hello".
        editText.setSelection(editText.getText().length());
    }

    /**
     * setClickableSpan
     */
    public static void setClickableSpan(TextView tv, SpannableString span, final View.OnClickListener listener, final int color, int start, int end) {
        // enable link clicks
        if (tv != null) {
            // ClickableSpan receives clicks only when the TextView uses a link movement method,
            // and the transparent highlight removes the colored press background.
            tv.setMovementMethod(new LinkMovementMethod());
            tv.setHighlightColor(Color.TRANSPARENT);
        }
        // The span is only added to the SpannableString, so the caller must still set it as the
        // TextView's text; start 2 and end 5 cover characters 2 to 4.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the color is set and super is not called, so the link is drawn without the
                // default underline.
                ds.setColor(color);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void openUrlInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            // If no app handles the view intent, the exception is ignored and nothing opens.
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
