/*
 * Shows a web page on a swipe-back screen. initView pads the top bar below the status bar and
 * titles it from the TITLE extra. It then adds a WebLayout's view to the container, enables
 * JavaScript and loads the URL extra. The WebView is kept in a field so onDestroy can release it.
 */
package com.melveria.instantreply.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.util.Utils;

/**
 * 网页：extras URL（地址）与 TITLE（标题）
 */
public class WebActivity extends BaseSwipeBackActivity {
    private WebView webView;

    @Override
    public int getContentViewID() {
        return R.layout.activity_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.framelayout_tob).setPadding(0, Utils.getStatusBarHeight(), 0, 0);
        findViewById(R.id.img_close).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("TITLE"));

        WebLayout webLayout = new WebLayout(this);
        ((ViewGroup) findViewById(R.id.container)).addView(webLayout.getLayout(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = webLayout.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        // Nothing loads when URL is missing or empty. A value containing "://" is loaded as given,
        // so "https" addresses keep their scheme.
        if (!StringUtils.isEmpty(url)) {
            // 有的调用方传 "www.qq.com" 这种不带协议的地址
            webView.loadUrl(url.contains("://") ? url : "http://" + url);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // The null check covers onDestroy running before initView assigned the field.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
