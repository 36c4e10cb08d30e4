/*
 * Shows the EU privacy notice in a web view with overview and full tabs, and reveals the OK button
 * only after the reader reaches the bottom of the loaded page. If the cookie policy has not yet
 * been accepted, a cookie-banner dialog that cannot be cancelled is shown on top first. Each
 * acceptance is sent to the GDPR API without waiting and recorded in the shared argument bundle.
 * That bundle then goes to the marketing consent screen, unless third-party promotion was already
 * accepted, in which case the host finishes with RESULT_OK. The custom web view clients show a
 * progress dialog during loads and send some links to an external viewer.
 */
package com.cydara.casaFramework.activation.mobile.termsAndConditions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.common.net.InternetDomainName;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.EulaWebView;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Locale;

public class MobileTACPrivacyNoticeFragment extends Fragment {

    private static final String TAG = MobileTACPrivacyNoticeFragment.class.getSimpleName();

    private View mView;
    private TabLayout tabLayout;
    private TextView download;
    private EulaWebView webView;
    private Button ok;

    /**
     * Acceptance flags read from the arguments; each is false when the arguments or its key are
     * absent.
     */
    private boolean euCookiesPolicy;
    private boolean euPrivacyNotice;
    private boolean euThirdPartyPromo;

    /**
     * This is the arguments bundle itself when one is present, so cookie acceptance written into
     * it also changes the fragment's arguments. It is later passed on to the marketing screen.
     */
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_tac_privacy_notice, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initUI();
        setUI();
        setListeners();
    }

    private void initUI() {
        tabLayout = mView.findViewById(R.id.tab_layout);
        // Tab order matters: position 0 is the overview and position 1 the full notice, as
        // onTabSelected assumes.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tac_overview));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tac_full));

        download = mView.findViewById(R.id.download);
        webView = mView.findViewById(R.id.webview);
        ok = mView.findViewById(R.id.ok);
    }

    private void setUI() {
        // TrackingBroadcast
        TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "readpnEU");

        bundle = getArguments();
        if (bundle != null) {
            euCookiesPolicy = bundle.getBoolean("acceptance_of_eu_cookies_policy", false);
            euPrivacyNotice = bundle.getBoolean("acceptance_of_eu_privacy_notice", false);
            euThirdPartyPromo = bundle.getBoolean("acceptance_of_eu_third_party_promo", false);
        } else {
            bundle = new Bundle();
        }

        // Chinese default locales get the "tc" page and all others "en". With the QA domain the
        // host gains a "qa." prefix, giving for example
        // promo.qa.streaming.example/tc/eu_privacy_overview_webview.
        String lang = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "tc" : "en";
        String qa = "https://api.qa.provider.example/".equalsIgnoreCase(Constants.DOMAIN) ? "qa." : "";
        String url = String.format("https://promo.%1$sstreaming.example/%2$s/eu_privacy_overview_webview", qa, lang);
        // The first load is the overview, matching the first tab.
        setWebView(webView, url, false);
        // The cookie dialog appears over the notice only while the cookie policy is still
        // unaccepted.
        if (!euCookiesPolicy) {
            showUserCookiesDialog();
        }
    }

    private void setListeners() {
        // tab layout listener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "tab: " + tab.getPosition());
                String lang = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "tc" : "en";
                String qa = "https://api.qa.provider.example/".equalsIgnoreCase(Constants.DOMAIN) ? "qa." : "";
                if (tab.getPosition() == 0) {
                    webView.loadUrl(String.format("https://promo.%1$sstreaming.example/%2$s/eu_privacy_overview_webview", qa, lang));
                } else {
                    webView.loadUrl(String.format("https://promo.%1$sstreaming.example/%2$s/eu_privacy_full_webview", qa, lang));
                }
                // Detaching the bottom listener and hiding OK means the reader must scroll to the
                // end of the newly loaded page again; onPageFinished reattaches the listener.
                webView.setOnBottomReachedListener(null, 1000, 2000);
                ok.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // download button listener
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PDF suffix is empty for Chinese locales and "_en" otherwise, giving for
                // example gdpr_fulldoc_en.pdf.
                String lang = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "" : "_en";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://img.provider.example/streaming/pdf/gdpr_fulldoc%s.pdf", lang)));
                startActivity(intent);
            }
        });

        // ok button listener
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is not awaited, so navigation happens at once whatever the API later
                // returns.
                callUpdateGdprInfoApi("acceptance_of_eu_privacy_notice");
                continueOrReturnToSuper();
            }
        });

        // bottom reach listener
        listener = new EulaWebView.OnBottomReachedListener() {
            @Override
            public void onBottomReached(View webview) {
                ok.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBottomUnreached(View webview) {
                ok.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Does nothing for a null view. Dialog views get a client that keeps navigation on the base
     * page, while the main view gets the plain client.
     */
    private void setWebView(WebView webView, String url, boolean isDialog) {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            // Set Viewport
            settings.setUseWideViewPort(true);

            // Set Client
            webView.setWebViewClient(isDialog ? new DialogWebViewClient(url) : new BaseWebViewClient());

            // Load URL
            webView.loadUrl(url);
        }
    }

    private void showUserCookiesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_use_cookies, null);
        builder.setView(dialogView);

        WebView webView = dialogView.findViewById(R.id.webview);
        Button button = dialogView.findViewById(R.id.tac_use_cookies_dialog_got_it);

        String lang = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "tc" : "en";
        String qa = "https://api.qa.provider.example/".equalsIgnoreCase(Constants.DOMAIN) ? "qa." : "";
        String url = String.format("https://promo.%1$sstreaming.example/%2$s/cookies_banner_webview", qa, lang);
        setWebView(webView, url, true);

        // The dialog cannot be closed by back or by an outside touch, so its button is the only
        // way out.
        final AlertDialog dialog = builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the acceptance remotely, in the flag and in the bundle passed on later,
                // so the marketing screen receives it.
                callUpdateGdprInfoApi("acceptance_of_eu_cookies_policy");
                euCookiesPolicy = true;
                bundle.putBoolean("acceptance_of_eu_cookies_policy", true);

                dialog.dismiss();
                // When the privacy notice was already accepted, the notice screen is skipped;
                // otherwise the reader stays to scroll and press OK.
                if (euPrivacyNotice) {
                    continueOrReturnToSuper();
                }
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A shared bottom-reached callback that shows OK at the bottom of the page and hides it
     * elsewhere.
     */
    private EulaWebView.OnBottomReachedListener listener;

    private void continueOrReturnToSuper() {
        // If third-party promotion is not yet accepted, the marketing screen opens with the same
        // bundle; otherwise the flow ends with RESULT_OK.
        if (!euThirdPartyPromo) { // any marketing for third party?
            // go to marketing opt-in (3rd party)
            MobileTACMarketingFragment mobileTACMarketingFragment = new MobileTACMarketingFragment();
            mobileTACMarketingFragment.setArguments(bundle);
            ((BaseActivity) getActivity()).pushFragment(mobileTACMarketingFragment);
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            int keyCode = event.getKeyCode();
            // Each key event is also passed to the activity's onKeyDown before default handling.
            getActivity().onKeyDown(keyCode, event);
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted, url: " + url);
            // Any progress dialog left from an earlier load is closed first, so dialogs do not
            // pile up.
            if (dialog != null) dialog.dismiss();
            if (url.endsWith("#open")) {
                view.stopLoading();
                Log.d(TAG, "Open system browser");
                url = url.substring(0, url.length() - 5);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                dialog = ProgressDialog.show(getActivity(),
                        getString(com.cydara.sharedLib.activation.R.string.progress_dialog_title),
                        getString(com.cydara.sharedLib.activation.R.string.progress_dialog_message), true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished, url:" + url);
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // This uses the fragment's main web view rather than the view that finished, so a page
            // finishing in the cookie dialog also reattaches the listener there.
            webView.setOnBottomReachedListener(listener, 1000, 2000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "onReceivedError, url:" + failingUrl);
            // Errors only close the progress dialog; no message or retry follows.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }

    /**
     * Client for the cookie dialog: a link stays in the view only when it shares the base page's
     * registrable domain and its last path segment.
     */
    class DialogWebViewClient extends BaseWebViewClient {

        private String baseUrl;

        public DialogWebViewClient(String url) {
            super();
            baseUrl = url;
        }

        // Private methods
        private boolean isSameDomain(String url) {
            // Guava throws if the host is missing or has no recognised public suffix, so a URL
            // whose domain cannot be parsed is treated as a different domain.
            try {
                // Compares the domain part just below the public suffix; for example, a.b.com and
                // c.b.com both give b.com and match.
                String topDomain = InternetDomainName.from(Uri.parse(baseUrl).getAuthority()).topPrivateDomain().toString();
                String urlDomain = InternetDomainName.from(Uri.parse(url).getAuthority()).topPrivateDomain().toString();
                return !TextUtils.isEmpty(topDomain) && topDomain.equalsIgnoreCase(urlDomain);
            } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
                return false;
            }
        }

        private boolean isSamePath(String url) {
            String basePath = Uri.parse(baseUrl).getLastPathSegment();
            String urlPath = Uri.parse(url).getLastPathSegment();

            // Only the last segment counts, so /en/cookies_banner_webview and
            // /tc/cookies_banner_webview match. An empty or missing base segment never matches.
            return !TextUtils.isEmpty(basePath) && basePath.equalsIgnoreCase(urlPath);
        }

        // Override methods
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links leaving the base page are opened in an external browser
            if (!isSameDomain(url) || !isSamePath(url)) {
                // Returning true cancels the load in the web view after the link is handed to the
                // system viewer.
                Log.d(TAG, "shouldOverrideUrlLoading, url:" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // When the domain and the last segment both match, the web view loads the link itself.
            return false;
        }
    }

    /**
     * One progress dialog shared by both clients, so the main view and the cookie-dialog view can
     * close each other's dialog.
     */
    protected ProgressDialog dialog;

    /**
     * The call is not awaited: both callbacks only log, and the key is always sent with true.
     */
    private void callUpdateGdprInfoApi(String policyKey) {
        ApiRequest request = new ApiRequest(getActivity());
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "errorCode: " + errorCode);
            }
        });
        request.updateGdprInfo(policyKey, true);
    }

    private void promptAlertDialogWithMessage(String message) {
        // Shows a one-button alert with no title, the given message and the error_ok label.
        new MyAlertDialog(getActivity(), null, message, getString(R.string.error_ok), null, null);
    }
}
