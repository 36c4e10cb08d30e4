/*
 * Shows an EU privacy notice in a web view with two tabs, an overview page and a full page, and
 * lets the user move on only after scrolling to the bottom. onActivityCreated runs initUI, setUI
 * and setListeners in that order: views are looked up first, then the arguments bundle is read and
 * the first page is loaded, then handlers are attached. If the cookies policy has not been
 * accepted, a dialog that cannot be cancelled first shows a cookies banner page. Acceptance flags
 * are written into the shared bundle, which continueOrReturnToTermOfService hands to the next
 * fragment it picks from the flags.
 */
package com.cydara.casaFramework.activation.mobile.login;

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
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.utils.EulaWebView;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Locale;

public class MobileLoginPrivacyNoticeFragment extends Fragment {
    private static final String TAG = MobileLoginPrivacyNoticeFragment.class.getSimpleName();

    private View mView;

    private TabLayout tabLayout;

    private TextView download;

    private EulaWebView webView;

    private Button ok;

    /**
     * Shared by both web view clients and onDestroyView; each page start dismisses the old one
     * before showing a new one, so at most one progress dialog is referenced at a time.
     */
    protected ProgressDialog dialog;

    /**
     * Holds the arguments bundle, or a new empty one when none were given, so it is never null
     * after setUI and the click handlers can write to it; incoming flags are kept and update flags
     * are added before it is passed on.
     */
    private Bundle bundle;
    private boolean euCookiesPolicy;
    private boolean euPrivacyNotice;
    private boolean euThirdPartyPromo;

    /**
     * Shows the OK button only while the main web view is scrolled to its bottom, so the notice
     * cannot be accepted without reaching its end.
     */
    private EulaWebView.OnBottomReachedListener listener = new EulaWebView.OnBottomReachedListener() {

        @Override
        public void onBottomReached(View content) {
            ok.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBottomUnreached(View content) {
            ok.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        mView = inflater.inflate(R.layout.fragment_mobile_tac_privacy_notice, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast is guarded because the fragment may be hosted by another activity; the top
        // navigation is shown only for the activation activity.
        if (getActivity() instanceof MobileActivationActivity) {
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(true);
        }

        // Order matters: setUI and setListeners use the views found in initUI, and the OK handler
        // writes to the bundle that setUI sets.
        initUI();
        setUI();
        setListeners();
    }

    private void initUI() {
        tabLayout = (TabLayout) mView.findViewById(R.id.tab_layout);
        // Position 0 is the overview and position 1 the full notice; onTabSelected relies on this
        // order.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tac_overview));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tac_full));
        download = (TextView) mView.findViewById(R.id.download);
        webView = (EulaWebView) mView.findViewById(R.id.webview);
        ok = (Button) mView.findViewById(R.id.ok);
    }

    private void setUI() {
        TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "readpnEU");

        bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as false, so with no arguments the user is treated as having
            // accepted nothing and sees the cookies dialog.
            euCookiesPolicy = bundle.getBoolean("acceptance_of_eu_cookies_policy", false);
            euPrivacyNotice = bundle.getBoolean("acceptance_of_eu_privacy_notice", false);
            euThirdPartyPromo = bundle.getBoolean("acceptance_of_eu_third_party_promo", false);
        } else {
            bundle = new Bundle();
        }
        if (getActivity() instanceof MobileActivationActivity) {
            ((MobileActivationActivity) getActivity()).showBackButton(true);
        }

        // Only Chinese maps to the "tc" page set; every other language gets "en". For example,
        // device language "zh" with DOMAIN equal to the QA API address yields the host prefix
        // "qa." and the path segment "tc".
        String lang = Locale.getDefault().getLanguage();
        String lang_tnc;
        if ("zh".equalsIgnoreCase(lang)) {
            lang_tnc = "tc";
        } else {
            lang_tnc = "en";
        }

        String test = "https://api.qa.vendor.example/".equalsIgnoreCase(Constants.DOMAIN) ? "qa." : "";
        // The first load always shows the overview page, matching tab 0, and uses the base client
        // so reaching the page's end can show OK.
        setWebView(webView, String.format("https://promo.%1$sstreaming.example/%2$s/eu_privacy_overview_webview", test, lang_tnc), false);

        // The cookies dialog opens over the notice, which keeps loading behind it.
        if (!euCookiesPolicy) {
            showUserCookiesDialog();
        }
    }

    private void setListeners() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "tab: " + tab.getPosition());
                String lang = Locale.getDefault().getLanguage();
                String lang_tnc;
                if ("zh".equalsIgnoreCase(lang)) {
                    lang_tnc = "tc";
                } else {
                    lang_tnc = "en";
                }

                String test = "https://api.qa.vendor.example/".equalsIgnoreCase(Constants.DOMAIN) ? "qa." : "";
                // Each tab change loads the matching page into the same web view.
                if (tab.getPosition() == 0) {
                    webView.loadUrl(String.format("https://promo.%1$sstreaming.example/%2$s/eu_privacy_overview_webview", test, lang_tnc));
                } else {
                    webView.loadUrl(String.format("https://promo.%1$sstreaming.example/%2$s/eu_privacy_full_webview", test, lang_tnc));
                }
                // Detaching the listener and hiding OK make the user scroll the newly loaded page
                // to its bottom again; onPageFinished attaches the listener again once the page
                // has loaded.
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
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lang = Locale.getDefault().getLanguage();
                // Here Chinese gets no suffix and other languages get "_en", so the PDF name
                // follows a different rule from the "tc"/"en" page paths.
                String lang_tnc = "zh".equalsIgnoreCase(lang) ? "" : "_en";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://img.vendor.example/streaming/pdf/gdpr_fulldoc%s.pdf", lang_tnc)));
                // Opens in an outside app; startActivity throws ActivityNotFoundException if no
                // app handles the intent.
                startActivity(intent);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records acceptance made in this session under a separate update key; the
                // incoming acceptance_of_eu_privacy_notice value is left as it was.
                bundle.putBoolean("acceptance_of_eu_privacy_notice_update", true);
                continueOrReturnToTermOfService();
            }
        });
    }

    /**
     * Enables zoom, JavaScript and wide viewport on the given view and loads the URL; a null view
     * is ignored. enablePopup picks the client: true uses the domain-and-path check that sends
     * other links to an outside app, false uses the base client.
     */
    private void setWebView(WebView view, String url, boolean enablePopup) {
        if (view != null) {
            WebSettings settings = view.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            // These three settings are applied to the main privacy notice web view
            webView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            settings.setUseWideViewPort(true);
            view.setWebViewClient(enablePopup ? new DialogWebViewClient(url) : new BaseWebViewClient());
            view.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps a progress dialog from staying on screen after the fragment's
        // views are gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Builds the cookies banner dialog around its own web view; because it cannot be cancelled by
     * Back or an outside tap, the Got it button is the only way to close it.
     */
    private void showUserCookiesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_use_cookies, null);
        builder.setView(dialogView);
        WebView webView = dialogView.findViewById(R.id.webview);
        Button gotIt = dialogView.findViewById(R.id.tac_use_cookies_dialog_got_it);

        String lang = Locale.getDefault().getLanguage();
        String lang_tnc = "zh".equalsIgnoreCase(lang) ? "tc" : "en";
        String test = "https://api.qa.vendor.example/".equalsIgnoreCase(Constants.DOMAIN) ? "qa." : "";
        // Popup mode is on, so banner links that leave its domain or its page open outside the
        // app.
        setWebView(webView, String.format("https://promo.%1$sstreaming.example/%2$s/cookies_banner_webview", test, lang_tnc), true);

        AlertDialog alertDialog = builder.create();
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putBoolean("acceptance_of_eu_cookies_policy_update", true);
                alertDialog.dismiss();
                // If the privacy notice was accepted before, the user goes straight on; otherwise
                // they stay to read the notice and accept it with OK.
                if (euPrivacyNotice) {
                    continueOrReturnToTermOfService();
                }
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Picks the next screen from the flags: marketing if the third-party promo was not accepted,
     * else binding if accepts_tos_and_pics is true, else terms of service. For example, promo true
     * and accepts_tos_and_pics false lead to terms of service. Each gets this same bundle with its
     * update flags.
     */
    private void continueOrReturnToTermOfService() {
        if (!euThirdPartyPromo) {
            Fragment nextFragment = new MobileLoginMarketingFragment();
            nextFragment.setArguments(bundle);
            ((BaseActivity) getActivity()).pushFragment(nextFragment);
        } else if (bundle.getBoolean("accepts_tos_and_pics", false)) {
            Fragment nextFragment = new MobileBindingMasterFragment();
            nextFragment.setArguments(bundle);
            ((BaseActivity) getActivity()).pushFragment(nextFragment);
        } else {
            Fragment nextFragment = new MobileTermOfServiceFragment();
            nextFragment.setArguments(bundle);
            ((BaseActivity) getActivity()).pushFragment(nextFragment);
        }

    }

    /**
     * Prompt the Alert Dialog with given message
     *
     * @param msg the message to be prompted
     */
    private void promptAlertDialogWithMessage(String msg) {
        new MyAlertDialog(getActivity(), null, msg, getString(R.string.error_ok),
                null, null);
    }


    /**
     * The web view client for the eula path
     *
     */
    class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Forwards every key event to the activity's onKeyDown; the inherited result is false,
            // so the web view still handles the key as well.
            int keyCode = event.getKeyCode();

            getActivity().onKeyDown(keyCode, event);

            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageStarted(WebView view, String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted, url: " + url);
            // A dialog left from an earlier load is dismissed first so a new one does not stack on
            // it.
            if (dialog != null) {
                dialog.dismiss();
            }

            // A URL ending in "#open" is opened in an outside app instead: loading stops and the
            // five-character marker is cut off, so page.html#open opens page.html.
            if (url.endsWith("#open")) {
                view.stopLoading();

                Log.d(TAG, "Open system browser");
                Uri uri = Uri.parse(url.substring(0, url.length() - 5));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            } else {

                // An indeterminate progress dialog stays up until onPageFinished or
                // onReceivedError dismisses it, or the next page start replaces it.
                dialog = ProgressDialog.show(getActivity(),
                        getString(com.cydara.sharedLib.activation.R.string.progress_dialog_title),
                        getString(com.cydara.sharedLib.activation.R.string.progress_dialog_message), true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished, url:" + url);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // Measuring with unspecified specs makes the view compute its full content size before
            // the bottom check is attached.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightMeasureSpec);

            // The listener goes on the webView field, not on the view that finished, so a page
            // finishing in the cookies dialog also attaches it to the notice view.
            webView.setOnBottomReachedListener(listener, 1000, 2000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            Log.d(TAG, "onReceivedError, url:" + failingUrl);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }
    class DialogWebViewClient extends BaseWebViewClient {
        /**
         * The URL the dialog was opened with; each link is compared with its domain and last path
         * segment.
         */
        private String baseUrl;

        public DialogWebViewClient(String url) {
            super();
            baseUrl = url;
        }

        /**
         * Compares registrable domains through Guava's public suffix rules, so two subdomains of
         * the same registrable domain count as the same.
         */
        private boolean isSameDomain(String newUrl) {
            // A URL whose host is missing or has no recognised public suffix (Guava throws) is
            // treated as a different domain.
            try {
                String oldDomain = InternetDomainName.from(Uri.parse(baseUrl).getAuthority()).topPrivateDomain().toString();
                String newDomain = InternetDomainName.from(Uri.parse(newUrl).getAuthority()).topPrivateDomain().toString();

                return !TextUtils.isEmpty(oldDomain) && oldDomain.equalsIgnoreCase(newDomain);
            } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
                return false;
            }
        }

        /**
         * Compares only the last path segment, ignoring case, query and fragment; an empty or
         * missing segment in the base URL never matches.
         */
        private boolean isSamePath(String newUrl) {
            String oldPath = Uri.parse(baseUrl).getLastPathSegment();
            String newPath = Uri.parse(newUrl).getLastPathSegment();

            return !TextUtils.isEmpty(oldPath) && oldPath.equalsIgnoreCase(newPath);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) { // For “cookies_banner_webview”
            // Only a link with the same domain and the same last path segment stays in the dialog,
            // since returning false lets the web view load it; any other link opens outside and is
            // reported as handled.
            if (isSameDomain(url) && isSamePath(url)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
    }
}
