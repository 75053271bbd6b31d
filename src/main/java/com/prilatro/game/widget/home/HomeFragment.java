/*
 * Shows one web tab: it loads the url from its arguments into a WebView and covers the view with a
 * loading or error screen until the page finishes, while page scripts call native code through
 * WebBridgeHelper. Bridge requests go to the presenter, and replies return through showResult or
 * showError as scripts run in the same WebView against the page's callback name. The two clients
 * share loadError, loadState and currentUrl: start resets them, error and title callbacks set
 * them, and onPageFinished reads them to choose between the web view and an error screen. Pause
 * and resume reach the page as 'hide' and 'show' messages.
 */
package com.prilatro.game.widget.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.analytics.AnalyticsSdk;
import app.common.DeviceUtils;
import app.common.Logger;
import app.common.StringUtils;

import butterknife.BindView;

import com.hy.platform.model.ErrorItem;
import com.prilatro.ga.R;
import com.prilatro.game.config.AppConfig;
import com.prilatro.game.config.PageCodes;
import com.prilatro.game.net.request.contract.ResultView;
import com.prilatro.game.net.request.presenter.PointPresenter;
import com.prilatro.game.base.MBaseFragment;
import com.prilatro.game.helper.JsonHelper;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.view.WebLoadingView;
import com.prilatro.game.widget.web.WebBridgeHelper;
import com.prilatro.game.widget.web.WebSettingUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends MBaseFragment<PointPresenter> implements ResultView, WebBridgeHelper.RequestListener {

    @BindView(R.id.web_loading)
    WebLoadingView mWebLoadingView;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.status_bar_for_h5)
    View mStatusBarForH5;

    private String logTag = "HomeWebFragment";
    private String url, currentUrl;
    /**
     * Tab position from the arguments; stays -1 when no arguments were given, and is sent with
     * lifecycle messages and tracking.
     */
    private int tabIndex = -1;
    /**
     * Error screen code read by onPageFinished, using the showLoadState codes (3 not found, 4
     * server error); 0 after a clean start.
     */
    private int loadState;
    private boolean loadError = false;

    /**
     * Tracking extras (pageUrl, pageType) sent with the page start and end events.
     */
    private Map<String, String> params = new HashMap<>();

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Pages requested for a new window are loaded in the main web view
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    mWebView.loadUrl(url);
                    return true;
                }
            });

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.log(logTag, "-->onReceivedTitle title = " + title);
            // A '404 Not Found' title, or one starting with about:blank, counts as a not-found
            // page; onPageFinished then shows state 3.
            if ("404 Not Found".equals(title) || title.startsWith("about:blank")) {
                loadError = true;
                loadState = 3;
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug(logTag, "-->onReceivedError " + errorCode);
            // Marks a server error (state 4), shown once the page finishes.
            loadError = true;
            loadState = 4;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            currentUrl = url;
            // Offline, the network-error screen shows at once. Online, the error flags are cleared
            // so an earlier failure does not carry into this load.
            if (!DeviceUtils.isNetworkConnected(AppUtils.getContext())) {
                showLoadState(2);
                loadError = true;
            } else {
                loadError = false;
                loadState = 0;
                showLoadState(1);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The error check comes first, so this method never reveals the page over an error
            // screen. Without an error, the web view is revealed only after a page has started and
            // set currentUrl.
            if (loadError) {
                // only the error states 2, 3 and 4 are shown
                switch (loadState) {
                    case 2:
                    case 3:
                    case 4:
                        break;
                    default:
                        return;
                }
                showLoadState(loadState);
            } else if (StringUtils.isNotEmpty(currentUrl)) {
                showWebView();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // WebSettingUtils.openExternalUrl decides whether the url is handled outside this
            // view. True stops the WebView from loading it; false leaves the normal handling.
            boolean open = WebSettingUtils.openExternalUrl(getActivity(), url);
            if (!open) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            return true;
        }
    };

    /**
     * An empty url goes straight to the not-found screen (state 3) without touching the WebView.
     * Otherwise the loading screen covers the view until onPageFinished.
     */
    private void loadPage(String url) {
        if (StringUtils.isNotEmpty(url)) {
            Logger.debug(logTag, "-->访问地址：" + url);
            showLoadState(1);
            mWebView.loadUrl(url);
        } else {
            showLoadState(3);
        }
    }

    void putPageParams() {
        // Runs before loadArguments rewrites url, so tracking keeps the url exactly as given in
        // the arguments.
        params.put("pageUrl", url);
        params.put("pageType", String.valueOf(tabIndex));
    }

    /**
     * Reads the arguments, stores the tracking extras, passes the url through
     * WebSettingUtils.buildRequestUrl and loads it. It is called last in initViews, after the
     * clients and the bridge are installed, so the first page already has them.
     */
    void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            tabIndex = bundle.getInt("tab", -1);
            bundle.getInt("prevPageId", -1);
        }

        putPageParams();
        url = WebSettingUtils.buildRequestUrl(url);
        loadPage(url);
    }

    @Override
    public void onDestroy() {
        // Destroyed before the base class runs; the null check covers a view that was never bound.
        if (mWebView != null) mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the WebView and tells the page it was hidden; onResume does the reverse with
        // 'show'.
        super.onPause();
        mWebView.onPause();
        notifyLifecycle("hide");
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        notifyLifecycle("show");
    }

    @Override
    protected void initViews(View parentView) {
        int statusBarHeight = DeviceUtils.getStatusBarHeight(getActivity());
        // On KitKat and below the spacer is hidden. Above that it is sized to the status bar
        // height so page content starts below the bar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mStatusBarForH5.setVisibility(View.GONE);
        } else {
            mStatusBarForH5.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mStatusBarForH5.getLayoutParams();
            layoutParams.height = statusBarHeight;
            mStatusBarForH5.setLayoutParams(layoutParams);
        }

        setupWebView();
        WebBridgeHelper nativeAdapter = new WebBridgeHelper(getActivity(), mWebView);
        nativeAdapter.setListener(this);

        if (mWebView != null) {
            // Exposes the bridge object to page scripts under AppConfig.appName; its requests
            // arrive in onRequest.
            mWebView.addJavascriptInterface(nativeAdapter, AppConfig.appName);   //和JS绑定
        }
        loadArguments();
    }

    void setupWebView() {
        WebSettingUtils.configureWebView(mWebView);
        mWebView.setDownloadListener(new FileDownloadListener());
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.requestFocus();
    }

    /**
     * Calls the page's receiverMsg function with a code-200 payload whose type is the given event
     * and whose tab is tabIndex; data is always an empty string.
     */
    void notifyLifecycle(String type) {
        Logger.debug(logTag, "-->notifyH5Lifecycle，调用 receiverMsg函数");

        Map<String, String> params = new HashMap<>();
        params.put("data", "");
        params.put("type", type);
        params.put("tab", String.valueOf(tabIndex));

        String data = WebSettingUtils.buildDataResponse(200, params);
        mWebView.loadUrl(WebSettingUtils.buildSendDataScript("receiverMsg", data));
    }

    @Override
    public void onRequest(String url, String method, String params, String callback) {
        AnalyticsSdk.onApiParams(url, params);
        presenter.postPoint(url, method, params, callback);
    }

    @Override
    public void showResult(String url, String data, String callback) {
        Logger.debug(logTag, "H5 request:" + data);
        mWebView.loadUrl(WebSettingUtils.buildSendDataScript(callback, data));
        AnalyticsSdk.onApiResult(url, true, null);
    }

    @Override
    public void showError(String url, String callback, ErrorItem errorItem) {
        Logger.debug(logTag, "-->error:" + errorItem.getErrorMessage());
        String data = WebSettingUtils.buildResponse(500, "error", null);
        mWebView.loadUrl(WebSettingUtils.buildSendDataScript(callback, data));
        AnalyticsSdk.onApiResult(url, false, errorItem.getErrorMessage());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.index_fragment_home;
    }

    @Override
    protected PointPresenter createPresenter() {
        return new PointPresenter();
    }

    @Override
    public void trackPageStart() {
        super.trackPageWithExt(PageCodes.webTabPage, JsonHelper.toJson(params));
    }

    @Override
    public void trackPageEnd() {
        super.trackPageEndWithExt(JsonHelper.toJson(params));
    }

    /**
     * Hides the web view, shows the loading view, then picks an error look: 2 network, 3 not
     * found, 4 server, 6 load failed. Any other code, such as 1, shows only the plain loading
     * view. Returns early while the views are not bound.
     */
    void showLoadState(int state) {
        if (mWebLoadingView == null || mWebView == null) {
            return;
        }

        mWebLoadingView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        switch (state) {
            case 2:
                mWebLoadingView.showNetworkError();
                break;
            case 3:
                mWebLoadingView.showNotFoundError();
                break;
            case 4:
                mWebLoadingView.showServerError();
                break;
            case 6:
                mWebLoadingView.showLoadFailed();
                break;
        }
    }

    void showWebView() {
        // Clears loadError so a later finish event does not bring back an error screen.
        loadError = false;
        if (mWebLoadingView != null && mWebView != null) {
            mWebLoadingView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads are not saved here. The url is handed to any app that can view it, and a failure
     * to start one is dropped silently.
     */
    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }
}
