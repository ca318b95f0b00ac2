/*
 * Supplies AgentWeb with a custom container: the fragment_twk_web layout is inflated once in the
 * constructor, and its webView child is returned on every request.
 */
package com.melveria.instantreply.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.IWebLayout;
import com.melveria.instantreply.R;

public class WebLayout implements IWebLayout {
    private Activity mActivity;
    private final FrameLayout mTwinklingRefreshLayout;
    private WebView mWebView = null;

    public WebLayout(Activity activity) {
        this.mActivity = activity;
        // Inflated with a null parent so the library can attach it. The cast requires the layout's
        // root to be a FrameLayout, or construction throws ClassCastException.
        mTwinklingRefreshLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);
        mWebView = mTwinklingRefreshLayout.findViewById(R.id.webView);
    }


    @Override
    public ViewGroup getLayout() {
        return mTwinklingRefreshLayout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

}
