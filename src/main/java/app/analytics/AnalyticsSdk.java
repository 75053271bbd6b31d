/*
 * Records app events into a local event table and hands uploads to UploadScheduler. The static
 * state that init, setClientInfo, setCodes and setUserId set is shared by every record call. init
 * must run first, because record drops everything until context is set. Each public on* method
 * maps its arguments onto the eid, atx, res, err and ext fields, and currentPage tags every event
 * with the screen last started. Each event that EventStore stores triggers a check that may start
 * an upload with the shared CommonInfo.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;

import app.config.StatConfig;
import app.event.storage.EventStore;
import app.schedule.UploadScheduler;
import app.util.DateUtils;
import app.util.PackageUtils;

import com.easy.statis.model.CommonInfo;
import com.easy.statis.model.EventInfo;

/**
 * The event-tracking SDK: every screen records page, click, input and API events here. Each event
 * is stored in t_suploan_event and the stored events are uploaded to StatConfig.uploadUrl.
 */
public class AnalyticsSdk {

    /**
     * Set by init; record checks only whether it is null before storing anything.
     */
    private static Context context;
    /**
     * One instance, filled across init and setClientInfo and passed by reference on every stored
     * event, so later changes reach later uploads.
     */
    private static final CommonInfo commonInfo = new CommonInfo();
    private static String pageInCode;
    private static String pageOutCode;
    private static String apiCode;
    /**
     * The last page or screen started. onPageEnd leaves it unchanged, so a page-out event carries
     * the name set by the most recent start.
     */
    private static String currentPage;

    /**
     * minEvents becomes the threshold UploadScheduler compares against the stored count. For
     * example, 20 means no upload starts until countEvents reports at least 20.
     */
    public static void setReportUrl(String url, int minEvents) {
        StatConfig.uploadUrl = url;
        UploadScheduler.minEvents = minEvents;
    }

    public static void init(Context appContext, String productId, String appId, String deviceId, String channel) {
        context = appContext;
        commonInfo.productId = productId;
        commonInfo.appId = appId;
        commonInfo.deviceId = deviceId;
        commonInfo.channel = channel;
        commonInfo.brand = Build.BRAND;
        commonInfo.model = Build.MODEL;
        commonInfo.osVersion = Build.VERSION.RELEASE;
        commonInfo.appVersion = PackageUtils.getVersionName(appContext);
        // Prepares the event store for this context; record later reaches the same store through
        // EventStore.getInstance with the saved context.
        EventStore.getInstance(appContext).setup();
    }

    public static void setClientInfo(String versionCode, String apiVersion, String language, String country) {
        commonInfo.versionCode = versionCode;
        commonInfo.apiVersion = apiVersion;
        commonInfo.language = language;
        commonInfo.country = country;
    }

    /**
     * The codes of the SDK's own events: a page shown, a page left, an API call.
     */
    public static void setCodes(String pageIn, String pageOut, String api) {
        pageInCode = pageIn;
        pageOutCode = pageOut;
        apiCode = api;
    }

    public static void setUserId(String userId) {
        StatConfig.userId = userId;
    }

    /**
     * A page with a page code is shown.
     */
    public static void onPageStart(String pageCode, String ext) {
        currentPage = pageCode;
        record(pageInCode, null, null, null, ext);
    }

    /**
     * A screen without a page code (an Activity or a Fragment) is shown.
     */
    public static void onScreenStart(Object page, String ext) {
        // Uses the runtime class's simple name, so a LoginActivity instance gives "LoginActivity";
        // a null page throws NullPointerException.
        currentPage = page.getClass().getSimpleName();
        record(pageInCode, null, null, null, ext);
    }

    /**
     * The current page is left.
     */
    public static void onPageEnd(Object page, String ext) {
        record(pageOutCode, null, null, null, ext);
    }

    /** A click. */
    public static void onClick(String code, String ext) {
        record(code, null, null, null, ext);
    }

    /** An input. */
    public static void onInput(String code, String ext) {
        record(code, null, null, null, ext);
    }

    /** An API call starts. */
    public static void onApiStart(String action) {
        record(apiCode, action, null, null, null);
    }

    /** The params of an API call. */
    public static void onApiParams(String action, String params) {
        record(apiCode, action, null, null, params);
    }

    /** The result of an API call. */
    public static void onApiResult(String action, boolean ok, String message) {
        // The boolean travels as the text "1" or "0" in res, with the message in err.
        record(apiCode, action, ok ? "1" : "0", message, null);
    }

    private static void record(String eid, String atx, String res, String err, String ext) {
        // Nothing is recorded before init, e.g. when the SDK setup failed at start.
        if (context == null) {
            return;
        }
        EventInfo event = new EventInfo();
        event.pg = currentPage;
        event.eid = eid;
        event.atx = atx;
        event.res = res;
        event.err = err;
        event.ext = ext;
        // dt is formatted with the given pattern, while timex holds System.currentTimeMillis as
        // decimal text.
        event.dt = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        event.timex = String.valueOf(System.currentTimeMillis());
        // The scheduler is asked only when the insert reports success, so a failed insert never
        // starts an upload.
        if (EventStore.getInstance(context).insertEvent(event)) {
            UploadScheduler.onEventStored(context, commonInfo);
        }
    }
}
