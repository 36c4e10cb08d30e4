/*
 * Shows a web survey in a WebView, loading the page named by the "url" intent extra and optionally
 * tracking a SurveyMonkey model passed as a serializable extra. Every navigation inside the page
 * is intercepted: ad links open in an external browser, failure, cancel and done URLs close the
 * activity, and anything else loads in place. The back button is ignored while the survey model
 * reports it cannot be quit.
 */
package com.ixletor.tvbmytv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

public class SurveyActivity extends TVBFragmentActivity {
    /**
     * Null when the intent has no "surveyMonkey" extra; then no screen events are tracked and back
     * presses take the default path.
     */
    private SurveyMonkey surveyMonkey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_survey);

        // The enabled callback, tied to this activity's lifecycle, sends every back press through
        // handleBackPressed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPressed();
            }
        });

        String url = getIntent().getStringExtra("url");
        surveyMonkey = (SurveyMonkey)getIntent().getSerializableExtra("surveyMonkey");

        if(surveyMonkey!=null) {
            TrackingManager.startTrackEvent(App.curAct, "scnOpen", TrackingManager.getTrackingHashMap("scnName", "survey", "scnID", "" + surveyMonkey.id));
        }

        WebView webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //Force links and redirects to open in the WebView
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The checks run in this order, so a URL containing both "adservice" and "done"
                // opens externally and the survey stays open.
                if(url.contains("adservice")) {
                    TrackingManager.startTrackSurveyUrl(url);
                    startExtBrowser(url);
                } else if(url.contains("fail")) {
                    finish();
                } else if(url.contains("done") || url.contains("cancel")) {
                    // Only "done" logs the thank-you screen; "cancel" closes without tracking.
                    if(url.contains("done") && surveyMonkey != null) {
                        TrackingManager.startTrackEvent(App.curAct,"scnOpen",TrackingManager.getTrackingHashMap("scnName","survey/thankyou","scnID",""+surveyMonkey.id));
                    }
                    finish();
                } else {
                    view.loadUrl(url);
                }
                // Returning true for every URL stops the WebView from navigating on its own, which
                // is why the else branch loads the URL explicitly.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error closes the survey.
                finish();
            }
        });

        webView.loadUrl(url);
    }

    private void handleBackPressed() {
        // Back is swallowed only when a survey model exists and says it is not quitable.
        if(surveyMonkey!=null && !surveyMonkey.isQuitable()) {
            return;
        } else {
            handleBackPressedDefault();
        }
    }

    private void startExtBrowser(String url) {
        Intent browse=new Intent();
        browse.setAction(Intent.ACTION_VIEW);
        browse.setData(Uri.parse(url));
        startActivity(browse);
    }
}
