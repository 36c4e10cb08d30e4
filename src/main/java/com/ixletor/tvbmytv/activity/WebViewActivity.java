/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript enabled. Every link
 * navigation stays inside that same view, and the activity closes when loading reports an error.
 */
package com.ixletor.tvbmytv.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydara.mytvsuper.R;

public class WebViewActivity extends TVBFragmentActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_survey);

        final String link = getIntent().getStringExtra("url");
        Log.i("WebViewActivity"," WebViewActivity link " + link );

        final WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error ends the activity rather than leaving an error page on
                // screen.
                finish();
            }
        });
        webView.loadUrl(link);

    }

}
