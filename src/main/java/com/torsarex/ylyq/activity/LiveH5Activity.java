/*
 * Reads a LiveInfo from the "key_live_video_info" extra, shows its name in the title bar, and
 * loads its rtmpPullUrl in a WebView with JavaScript turned on.
 */
package com.torsarex.ylyq.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.LiveInfo;

/**
 * Live stream whose pull URL is a web page (http): shown in a WebView under the title bar.
 */
public class LiveH5Activity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_h5);
        LiveInfo info = (LiveInfo) getIntent().getSerializableExtra("key_live_video_info");
        findViewById(R.id.left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText(info.name);
        mWebView = (WebView) findViewById(R.id.live_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of going to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(info.rtmpPullUrl);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the WebView's resources go with the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
