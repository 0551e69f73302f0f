package com.elrera.cfuncn;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.view.TitleBarView;

/**
 * 网页：打开 Intent 里的 url，标题取 title；cache 为 false 时不用缓存。
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected int setContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBar) {
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(title == null ? "" : title);
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (!getIntent().getBooleanExtra("cache", true)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
