/*
 * Base screen that shows the terms of service in a WebView and hands agree and disagree taps to
 * the subclass. onActivityCreated sets the subclass's title, reads customerId from the arguments,
 * builds the page URL from the platform, the default locale's language and the API domain, then
 * configures the WebView and loads it. Each view is optional: a null title, WebView or button is
 * skipped.
 */
package com.cydara.sharedLib.activation.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.sharedLib.activation.Constants;

import java.util.Locale;

public abstract class TermOfServiceFragment extends Fragment {

    private static final String TAG = TermOfServiceFragment.class.getSimpleName();

    private static final double DEFAULT_ASPECT_RATIO = 1.7777777910232544;

    protected TextView agree;
    protected TextView disagree;
    protected WebView termOfService;
    protected TextView title;

    protected String customerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(title != null)
            title.setText(setTermOfServiceTitle());

        customerId = getArguments().getString("customerId");

        // Apps map to "android" and all else to "stb"; language "zh" maps to "tc" and all else to
        // "en".
        String platform = Constants.PLATFORM.equalsIgnoreCase("apps")?"android":"stb";
        String locale = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage())?"tc":"en";

        String env = "https://api.qa.backend.example/".equalsIgnoreCase(Constants.DOMAIN)?"qa":"www";
        String urlString = "https://" + env + ".portal.example/" + locale + "/webview/tos/" + platform;

        if(termOfService != null) {
            WebSettings webSettings = termOfService.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);

            termOfService.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent key_event) {
                    int key_event_code = key_event.getKeyCode();

                    // Every key-down event the page receives is also passed to the activity's onKeyDown
                    // before default handling.
                    if(key_event.getAction() == KeyEvent.ACTION_DOWN)
                        getActivity().onKeyDown(key_event_code,key_event);
                    // The default returns false, so the WebView still handles the key after the
                    // activity sees it.
                    return super.shouldOverrideKeyEvent(view, key_event);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d(TAG, "onPageStarted, url:: " + url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.d(TAG, "onPageFinished, url:" + url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Log.d(TAG, "onReceivedError, url:" + failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links open the dialer with the number filled in and return true so the
                    // WebView does not load them; other URLs fall to the default and load in the
                    // WebView.
                    if(url.startsWith("tel:")){
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        TermOfServiceFragment.this.startActivity(callIntent);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            });
            termOfService.loadUrl(urlString);
        }

        if(agree != null) {
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAgreePressed();
                }
            });
        }

        if(disagree != null) {
            disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDisagreePressed();
                }
            });
        }
    }

    protected abstract String setTermOfServiceTitle();

    public abstract void onAgreePressed();

    public abstract void onDisagreePressed();

    /**
     * Null when the subclass never assigned the WebView.
     */
    public WebView getTermOfService() {
        return termOfService;
    }

}
