/*
 * Shows the page named by the "url" extra in an in-app WebView with JavaScript turned on. The
 * layout's back button closes the screen at once, while the system back key first steps back
 * through the visited pages.
 */
package org.miririo.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 原文链接：用WebView打开String extra "url"
 */
public class WebViewActivity extends AppBaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    public int setViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        findViewById(R.id.web_view_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view, not in the browser.
        webView.setWebViewClient(new WebViewClient());
        // Loading starts as soon as the view is set up, with the extra used as given.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_view_back:
                // Unlike the back key, this button closes the screen even when there is page
                // history.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key walks the page history first.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
