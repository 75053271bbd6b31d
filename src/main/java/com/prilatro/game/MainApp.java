/*
 * Application entry that initializes shared services only in the main process. Other processes get
 * a WebView data-directory suffix on Android P and later, then return early. In the main process
 * the order is: y.i, LitePal, stored config, WebView setup, network parameters, the saved user
 * session, raw resource texts into ResourceConfig, and finally analytics. Analytics reads
 * NetParams, so it must follow initNetParams.
 */
package com.prilatro.game;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import app.common.FileUtils;
import app.common.Logger;

import app.analytics.AnalyticsSdk;

import com.hy.platform.base.BaseApp;
import com.hy.platform.model.NetParams;
import com.hy.platform.net.retrofit.ResourceConfig;
import com.prilatro.ga.R;
import com.prilatro.game.config.ServerConfig;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.util.ConfigStore;
import com.splunk.mint.y;

import org.litepal.LitePal;

public class MainApp extends BaseApp {

    /**
     * Finds this process's name by matching its pid among the running app processes, and returns
     * null when none matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private void initSdks() {
        try {
            AnalyticsSdk.setReportUrl(ServerConfig.pointUrl, 1);
            AnalyticsSdk.init(BaseApp.getAppContext(), "3001", "300102", NetParams.deviceId, NetParams.channelId);
            AnalyticsSdk.setClientInfo(NetParams.verCode, NetParams.apiVersion, NetParams.language, NetParams.country);
            AnalyticsSdk.setCodes("S001", "S002", "S004");
        } catch (Exception e) {
            // Any failure in analytics setup is printed and logged, and startup continues.
            e.printStackTrace();
            Logger.verbose("-->" + e.getMessage());
        }
    }

    private void loadCertificates() {
        // Both raw resources are read as UTF-8 text and stored in global fields for later use.
        ResourceConfig.jppoContent = FileUtils.readStream(AppUtils.getResources().openRawResource(R.raw.jppo), "UTF-8");
        ResourceConfig.ppgisContent = FileUtils.readStream(AppUtils.getResources().openRawResource(R.raw.ppgis), "UTF-8");
    }

    /**
     * 非主进程时为 WebView 设置独立的数据目录
     */
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = currentProcessName(this);
            // From Android P, several processes may not share one WebView data directory, so each
            // non-main process gets its own suffix.
            if (!"com.prilatro.ga".equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 获取当前进程名
     */
    public String currentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 仅在主进程中初始化
        if (!getProcessName(this).equals("com.prilatro.ga")) {
            initWebView();
            return;
        }

        y.i(this, "MINT_API_KEY");
        LitePal.initialize(BaseApp.getAppContext());
        ConfigStore.loadAll();

        initWebView();

        AppUtils.initNetParams(this);

        UserSession.getInstance().restoreSession();

        loadCertificates();
        initSdks();
    }
}
