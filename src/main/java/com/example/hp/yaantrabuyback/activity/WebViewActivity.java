/*
 * Loads one page into an in-app WebView. The address is picked from the intent extras, and links
 * the page follows stay inside the view.
 */
package com.example.hp.yaantrabuyback.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Shows a web page inside the app. The page is the "URL" extra when "WEB_VIEW" is "OPEN_URL",
 * otherwise the "WEB_VIEW" extra itself is the page's URL.
 */
public class WebViewActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String extra = getIntent().getStringExtra("WEB_VIEW");
        String url = "OPEN_URL".equals(extra) ? getIntent().getStringExtra("URL") : extra;

        webView = findViewById(R.id.webView);
        // JavaScript is off by default in a WebView, so pages that rely on scripts need this line.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, the page's own link navigation loads in this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // If there is no extra at all, url is null and the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
