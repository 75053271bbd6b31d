/*
 * Hosts a WebView page whose address, title and title-bar mode come from the launching intent, and
 * lets the page call back through a JavaScript bridge. initPresenter reads the extras, sets up the
 * title bar and the WebView, registers WebBridgeHelper under AppConfig.appName and loads the URL.
 * Page requests reach onRequest and go through PointPresenter; showResult or showError then sends
 * the answer to a named JavaScript callback. During a load, the client callbacks set
 * needsErrorView and showViewType, and onPageFinished reads them to show either the page or one of
 * WebLoadingView's states. Pausing and resuming also send a message to the page.
 */
package com.prilatro.game.widget.web;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.AnalyticsSdk;
import app.common.DeviceUtils;
import app.common.Logger;
import app.common.core.util.StatusBarUtils;
import app.common.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.hy.platform.model.ErrorItem;
import com.prilatro.ga.R;
import com.prilatro.game.net.request.contract.ResultView;
import com.prilatro.game.net.request.presenter.PointPresenter;
import com.prilatro.game.config.AppConfig;
import com.prilatro.game.config.PageCodes;
import com.prilatro.game.base.MBaseActivity;
import com.prilatro.game.helper.JsonHelper;
import com.prilatro.game.info.WebAttributeInfo;
import com.prilatro.game.view.WebLoadingView;

import java.util.HashMap;
import java.util.Map;

public class WebviewActivity extends MBaseActivity<PointPresenter> implements ResultView, WebBridgeHelper.RequestListener {

    /* ================================================  UI  ====================================================== */

    @BindView(R.id.web_header_title)
    TextView tvWebTitle;

    @BindView(R.id.web_full_header_title)
    TextView tvWebFullTitle;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.web_error_view)
    WebLoadingView webErrorView;

    /* ================================================  参数  ====================================================== */

    String TAG = WebviewActivity.class.getSimpleName();
    /**
     * isFull hides the normal title bar. isFullWithTitle also shows the transparent full-screen
     * title bar instead, and wins when both are set. Both start from intent extras and
     * applyAttributes can change them.
     */
    boolean isFull;
    boolean isFullWithTitle = false;

    /**
     * The error kind picked by the client callbacks, using the same codes as showViewState: 2 is
     * server error, 3 not found, 4 connection, 6 timeout.
     */
    int showViewType;
    /**
     * Set at page start when offline, and by the error and 404-title callbacks; onPageFinished
     * reads it to choose between the error view and the page.
     */
    boolean needsErrorView;
    /**
     * Stays true until hideErrorView first runs, so reloadIfNeeded cannot reload before a page has
     * finished loading without error.
     */
    boolean firstLoadDone = true; //防止第一次加载时候 会多次触发onResume
    /**
     * When true, loadInitialUrl uses url as given instead of passing it through
     * WebSettingUtils.buildRequestUrl.
     */
    boolean urlProcessed;
    /**
     * Taken from the refresh extra; when true, each resume after a successful load reloads the
     * page.
     */
    boolean refreshOnResume;
    boolean backBlocked;
    boolean finishWithResult;

    String url;
    String title;

    Map<String, String> params = new HashMap<>();


    /* ================================================  事件  ====================================================== */

    @Override
    public void trackPageEnd() {
        super.trackPageEndWithExt(JsonHelper.toJson(params));
    }

    @Override
    public void trackPageStart() {
        super.trackPageWithExt(PageCodes.webPage, JsonHelper.toJson(params));
    }

    @Override
    public void setHeaderTitle(String s) {
        super.setHeaderTitle(s);
        if (tvWebTitle == null) return;
        tvWebTitle.setText(s);
        if (tvWebFullTitle == null) return;
        tvWebFullTitle.setText(s);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    void reloadIfNeeded() {
        if (refreshOnResume && !firstLoadDone) {
            reloadWebView();
        }
    }

    void addUrlParam() {
        // Called in initPresenter before loadInitialUrl, so the tracked url is the one from the
        // intent, not the rewritten one.
        params.put("url", url);
    }

    void initWebView() {
        WebSettingUtils.configureWebView(webView);
        webView.setDownloadListener(new DownloadHandler());
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        webView.requestFocus();
    }

    void loadInitialUrl() {
        if (StringUtils.isNotEmpty(url)) {
            // The loading state is shown first and stays until onPageFinished either hides it or
            // replaces it with an error state.
            showViewState(1);
            if (!urlProcessed) {
                // The rewritten address replaces url, so the reload target handed to webErrorView
                // afterwards is the rewritten one.
                url = WebSettingUtils.buildRequestUrl(url);
            }
            Logger.debug(TAG, "-->访问WebUrl：" + url);
            webView.loadUrl(url);
        } else {
            showViewState(3);
        }
    }

    /**
     * Tells the page that the activity became visible or hidden. It runs the page's receiverMsg
     * function with a code-200 response whose type is the given state and whose data is empty;
     * onPause sends hide and onResume sends show.
     */
    void notifyH5Lifecycle(String state) {
        Logger.log(TAG, "-->notifyH5Lifecycle，调用 receiverMsg函数");
        Map<String, Object> data = new HashMap<>();
        data.put("data", "");
        data.put("type", state);
        String responseData = WebSettingUtils.buildDataResponse(200, data);
        webView.loadUrl(WebSettingUtils.buildSendDataScript("receiverMsg", responseData));
    }

    void setupTitleBar() {
        // Full mode with title takes precedence. With neither flag set the title bar is left as it
        // is, so clearing both flags and calling this again does not bring back a hidden bar.
        if (isFullWithTitle) {
            findViewById(R.id.web_root_title).setVisibility(View.GONE);
            findViewById(R.id.web_root_full_title).setVisibility(View.VISIBLE);
            findViewById(R.id.web_root_full_title).setBackgroundColor(getResources().getColor(R.color.transparent));
            hideToolbar();
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        } else if (isFull) {
            findViewById(R.id.web_root_title).setVisibility(View.GONE);
            hideToolbar();
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        }
    }

    /* ================================================  业务逻辑  ====================================================== */

    /**
     * 上报接口
     */
    @Override
    public void onRequest(String url, String method, String params, String callback) {
        // The parameters are recorded before the request. The presenter's answer comes back
        // through showResult or showError with the same url and callback.
        AnalyticsSdk.onApiParams(url, params);
        presenter.postPoint(url, method, params, callback);
    }

    @Override
    protected PointPresenter createPresenter() {
        return new PointPresenter();
    }

    @Override
    public void showResult(String url, String data, String callback) {
        webView.loadUrl(WebSettingUtils.buildSendDataScript(callback, data));
        AnalyticsSdk.onApiResult(url, true, "");
    }

    /**
     * A page's setWebAttribute: the title, the title bar's mode and colours, and a bold title.
     */
    public void applyAttributes(WebAttributeInfo attrs) {
        if (StringUtils.isNotEmpty(attrs.title)) {
            setHeaderTitle(attrs.title);
        }
        // A missing value, or anything other than the exact string true, clears the flag, so each
        // call restates both modes before setupTitleBar runs.
        isFull = "true".equals(attrs.isFull);
        isFullWithTitle = "true".equals(attrs.isFullWithTitle);
        setupTitleBar();
        if (StringUtils.isNotEmpty(attrs.titleBgColor)) {
            findViewById(R.id.web_root_title).setBackgroundColor(Color.parseColor(attrs.titleBgColor));
        }
        if (StringUtils.isNotEmpty(attrs.titleColor)) {
            tvWebTitle.setTextColor(Color.parseColor(attrs.titleColor));
            tvWebFullTitle.setTextColor(Color.parseColor(attrs.titleColor));
        }
        if ("true".equals(attrs.isBold)) {
            tvWebTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvWebFullTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    void updateTitle(WebView webView) {
        // The page's own title is used only when no title came with the intent; an empty page
        // title leaves the header unchanged.
        if (StringUtils.isEmpty(title)) {
            if (webView == null) return;
            String webTitle = webView.getTitle();
            if (StringUtils.isEmpty(webTitle)) return;
            setHeaderTitle(webTitle);
        }
    }

    /**
     * 显示错误页面
     * 1 加载中, 2 错误, 3 无数据, 4 连接错误, 6 超时
     */
    void showViewState(int type) {
        // Every state, including loading, hides the WebView and shows the overlay; only
        // hideErrorView shows the page again. A type not listed, such as 5, shows the overlay
        // without changing its content.
        webErrorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        switch (type) {
            case 4:
                webErrorView.showNetworkError();
                break;
            case 3:
                webErrorView.showNotFoundError();
                break;
            case 2:
                webErrorView.showServerError();
                break;
            case 6:
                webErrorView.showLoadFailed();
                break;
            case 1:
                webErrorView.showLoading();
                break;
        }
    }

    /**
     * 隐藏错误页面
     */
    void hideErrorView() {
        // Clearing firstLoadDone here is what lets later resumes reload the page when refresh was
        // requested.
        needsErrorView = false;
        firstLoadDone = false;
        if (webErrorView != null && webView != null) {
            webErrorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /* ===========================================  页面交互逻辑  ========================================================= */

    @Override
    public void showError(String url, String callback, ErrorItem errorInfo) {
        Logger.debug(TAG, "-->error:" + errorInfo.getErrorMessage());
        // The page always gets a fixed 500 error response; the error message goes only to the log
        // and to analytics.
        String responseData = WebSettingUtils.buildResponse(500, "error", null);
        webView.loadUrl(WebSettingUtils.buildSendDataScript(callback, responseData));
        AnalyticsSdk.onApiResult(url, false, errorInfo.getErrorMessage());
    }

    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled inside the WebView. The URL is handed to whatever app
            // takes ACTION_VIEW, and a failure such as no matching app is only logged.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                Logger.debug(TAG, "-->downException:" + e.getMessage());
            }
        }
    }

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.debug(TAG, "-->onPageStarted");
            // The flag is reset at each page start, so an error from an earlier load does not
            // carry over; it starts true only when there is no network.
            needsErrorView = !DeviceUtils.isNetworkConnected(WebviewActivity.this);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(TAG, "-->onPageFinished");
            if (needsErrorView) {
                Logger.debug(TAG, "mShowViewType-->" + showViewType);
                // A 404 title or a blank page wins over the recorded error kind. Otherwise 4 and 6
                // map to their own states, and anything else, including the initial 0, maps to the
                // server error state.
                if (showViewType == 3 || "about:blank".equalsIgnoreCase(url)) {
                    showViewState(3);
                } else {
                    switch (showViewType) {
                        case 4:
                            showViewState(4);
                            break;
                        case 6:
                            showViewState(6);
                            break;
                        default:
                            showViewState(2);
                            break;
                    }
                }
            } else {
                // A load with no error shows the page and then, if the intent gave no title, takes
                // the page's title.
                hideErrorView();
                updateTitle(view);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug(TAG, "-->onReceivedError " + errorCode);
            // This only marks the error; onPageFinished switches the view later. For example,
            // ERROR_TIMEOUT sets type 6, which onPageFinished shows as the load-failed state.
            needsErrorView = true;
            showViewType = 2;
            switch (errorCode) {
                case WebViewClient.ERROR_CONNECT:
                    showViewType = 4;
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    showViewType = 6;
                    break;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs that WebSettingUtils opens outside the WebView are consumed here; the rest go
            // to the default handling, which lets the WebView load them.
            if (WebSettingUtils.openExternalUrl(WebviewActivity.this, url)) {
                Logger.log(TAG, "-->shouldOverrideUrlLoading 是外部链接");
                return true;
            }
            Logger.log(TAG, "-->shouldOverrideUrlLoading H5内部重新加载地址");
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug(TAG, "-->onReceivedTitle title = " + title);
            // The title text is the only 404 signal; it sets type 3 so onPageFinished shows the
            // not-found state.
            if ("404 Not Found".equals(title)) {
                needsErrorView = true;
                showViewType = 3;
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // New windows are never shown. A throwaway WebView receives the new window's first
            // navigation, and that URL is loaded in the main webView instead.
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    webView.loadUrl(url);
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        // The origin gets an answer only when the user taps a button; the final false passed to
        // invoke means the choice is not remembered for later requests.
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 由用户决定是否允许该来源获取位置
            new AlertDialog.Builder(WebviewActivity.this)
                    .setMessage(getString(R.string.web_location_prompt, origin))
                    .setPositiveButton(R.string.web_location_allow, (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton(R.string.web_location_deny, (dialog, which) -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    /* ================================================  事件  ====================================================== */

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 888 and RESULT_OK reloads the current page; all other results
        // are ignored.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            reloadWebView();
        }
    }

    @OnClick({R.id.header_back, R.id.full_header_back})
    void onBackClick() {
        onBackPressed();
    }

    void reloadWebView() {
        if (webView != null) webView.reload();
    }

    @Override
    public void onBackPressed() {
        if (backBlocked) return;
        // Back walks the WebView's own history first. The activity finishes only when there is no
        // page to go back to, and reports RESULT_OK to its caller when finishWithResult is set.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (finishWithResult) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            hideSoftKeyboard();
            onBackPressed();
        }
        return true;
    }


    /**
     * 监听Activity 是否在前后台
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            notifyH5Lifecycle("hide");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            notifyH5Lifecycle("show");
        }
        reloadIfNeeded();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        boolean isBold = intent.getBooleanExtra("isBold", false);
        isFull = intent.getBooleanExtra("isFull", false);
        isFullWithTitle = intent.getBooleanExtra("isFullWithTitle", false);
        boolean isTrans = intent.getBooleanExtra("isTrans", false);
        refreshOnResume = intent.getBooleanExtra("refresh", false);
        boolean asynRefresh = intent.getBooleanExtra("asynRefresh", false);
        boolean intercept = intent.getBooleanExtra("intercept", false);
        boolean clearCache = intent.getBooleanExtra("clearCache", false);
        boolean isFromWelcome = getIntent().getBooleanExtra("isFromWelcome", false);
        boolean isBlack = getIntent().getBooleanExtra("isBlack", true);
        boolean titleColor = intent.getBooleanExtra("changeColor", false);
        String webColor = intent.getStringExtra("titleColor");
        int indexId = intent.getIntExtra("prevPageId", -1);
        int loginType = intent.getIntExtra("loginType", -1);

        addUrlParam();
        setupTitleBar();
        if (StringUtils.isNotEmpty(title)) {
            setHeaderTitle(title);
        }

        initWebView();
        // The bridge is registered before the first load so that page can call it;
        // setListener(this) routes its requests to onRequest.
        WebBridgeHelper webComponent = new WebBridgeHelper(this, webView);
        webComponent.setListener(this);
        if (webView != null)
            webView.addJavascriptInterface(webComponent, AppConfig.appName);
        loadInitialUrl();

        // 重新加载时候用到
        webErrorView.setReload(webView, url);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.webview_activity;
    }

}
