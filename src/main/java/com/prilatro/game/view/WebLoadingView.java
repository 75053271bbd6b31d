/*
 * A RelativeLayout overlay for a WebView that switches between a loading panel with an animated
 * GIF and an error panel whose icon and text depend on the error kind. After any show call,
 * exactly one of the two panels is visible, chosen by showOnly over the views list. The refresh
 * button shows the loading panel and reloads the WebView registered through setReload, so
 * setReload must run before a refresh tap.
 */
package com.prilatro.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.prilatro.ga.R;

import java.util.ArrayList;

/**
 * 网页加载中与加载出错的状态视图
 */
public class WebLoadingView extends RelativeLayout {
    @BindView(R.id.ll_web_loading)
    View webLoadingView;
    @BindView(R.id.web_progress)
    ImageView ivLoading;
    @BindView(R.id.ll_not_found_error)
    View mNetError;  //网络异常显示
    @BindView(R.id.web_tv_error)
    TextView tvError;
    @BindView(R.id.web_img_error)
    ImageView imgError;
    WebView webView;
    /**
     * Holds the two panels that showOnly switches between; filled in initView after binding.
     */
    private ArrayList<View> views = new ArrayList<>();

    public WebLoadingView(Context context) {
        this(context, null);
    }

    public WebLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.brower_error_layout, this);
        // Must follow inflate, since bind looks the fields up among the inflated children.
        ButterKnife.bind(this);
        // The GIF starts loading at construction, tied through Glide to the given context.
        Glide.with(context).asGif().load(R.drawable.load).into(ivLoading);

        // Added after ButterKnife.bind so the list holds the bound views rather than nulls.
        views.add(mNetError);
        views.add(webLoadingView);
    }

    public void showServerError(){
        showOnly(mNetError);
        // showServerError, showNetworkError and showLoadFailed all set the server icon and the
        // net-error text; only showNotFoundError uses the wifi icon and the 404 tips.
        imgError.setImageResource(R.mipmap.web_ic_server);
        tvError.setText(R.string.web_web_net_error);
    }

    public void showNotFoundError(){
        showOnly(mNetError);
        imgError.setImageResource(R.mipmap.web_ic_wifi);
        tvError.setText(R.string.web_web_404_tips);
    }

    public void showNetworkError(){
        showOnly(mNetError);
        imgError.setImageResource(R.mipmap.web_ic_server);
        tvError.setText(R.string.web_web_net_error);
    }

    public void showLoadFailed(){
        showOnly(mNetError);
        imgError.setImageResource(R.mipmap.web_ic_server);
        tvError.setText(R.string.web_web_net_error);
    }

    void showOnly(View only){
        for (View view : views) {
            // Every listed view other than only is set GONE, so passing a view outside the list
            // hides both panels.
            view.setVisibility(view == only ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading(){
        showOnly(webLoadingView);
    }

    @OnClick(R.id.btn_web_refresh)
    void onReloadClick(){
        showLoading();
        // webView is assigned only by setReload.
        webView.reload();
    }

    public void setReload(WebView view, String url){
        this.webView = view;
    }
}
