/*
 * Shows a terms-of-service page in a WebView with agree and disagree actions, plus a cookie banner
 * that appears at most once per install, inside one of two host activities. onCreateView binds the
 * views and fills in titles and texts, then onActivityCreated reads the arguments, builds the page
 * URL, loads it through setWebView and wires the buttons. While a page loads, a progress dialog is
 * kept in the shared dialog field and dismissed when loading finishes, fails or the view is
 * destroyed. Agree pushes a MobileBindingMasterFragment carrying the arguments onward; disagree
 * may report a failure to the profile listener before going back.
 */
package com.cydara.casaFramework.activation.mobile.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.depreciated.T0UpgradeToThreeHKActivity;
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.TextViewKt;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.ProfileImpl;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MobileTermOfServiceFragment extends Fragment {
    private static final String TAG = "MobileTermOfServiceFragment";

    // views
    protected TextView agree;
    protected TextView disagree;
    protected WebView termOfService;

    protected TextView useOfCookiesMsg, useOfCookiesBtn;
    protected LinearLayout useOfCookiesLayout;

    /**
     * Copied from the arguments in onActivityCreated and written back into the same Bundle when
     * agree is pressed.
     */
    protected String customerId;
    /**
     * Starts as false and is replaced by the "byBiometric" argument, which also defaults to false
     * when absent.
     */
    protected Boolean byBiometric = false;

    /**
     * Holds whichever progress dialog the WebView client opened last, so later callbacks and
     * onDestroyView can dismiss it.
     */
    protected ProgressDialog dialog;

    private Bundle bundle;

    private static final double DEFAULT_ASPECT_RATIO = 16f / 9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_mobile_term_of_service, null);

        useOfCookiesLayout = view.findViewById(R.id.use_of_cookies);
        useOfCookiesMsg = view.findViewById(R.id.use_of_cookies_msg);
        useOfCookiesBtn = view.findViewById(R.id.use_of_cookies_btn);

        termOfService = (WebView) view.findViewById(R.id.term_of_service);

        agree = (TextView) view.findViewById(R.id.agree);
        disagree = (TextView) view.findViewById(R.id.disagree);

        // setUI needs every view found above, because it writes text into them.
        setUI();
        if (getActivity() != null)
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "usertnc");
        return view;
    }

    private void setUI() {
        Configuration config = getActivity().getBaseContext().getResources().getConfiguration();

        // Puts the current default locale into the activity's configuration and pushes it into
        // this fragment's resources, so the getString calls that follow use the current language.
        config.setLocale(Locale.getDefault());

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // The title is set for both host types, but only MobileActivationActivity also has its
        // back button hidden.
        if (getActivity() instanceof MobileActivationActivity) {
            ((MobileActivationActivity) getActivity()).setActionBarTitle(getString(R.string.term_of_service));
            ((MobileActivationActivity) getActivity()).showBackButton(false);
        } else if (getActivity() instanceof T0UpgradeToThreeHKActivity) {
            ((T0UpgradeToThreeHKActivity) getActivity()).setActionBarTitle(getString(R.string.term_of_service));
        }
        // The string resource holds HTML, and LinkMovementMethod makes its links respond to taps.
        useOfCookiesMsg.setText(Html.fromHtml(getString(R.string.roam_alert_cookie_policy)));
        useOfCookiesMsg.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewKt.handleUrlClicks(useOfCookiesMsg, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String url) {
                // Opens the URL the callback receives in an external app; returning null is
                // accepted for the Kotlin Unit return type.
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return null;
            }
        });
        agree.setText(this.getString(R.string.agree));
        disagree.setText(this.getString(R.string.disagree));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof MobileActivationActivity)
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(true);

        // The same Bundle object is later changed and handed to the next fragment in
        // onAgreePressed, so both fragments share it.
        bundle = getArguments();

        customerId = bundle.getString("customerId");
        byBiometric = bundle.getBoolean("byBiometric", false);
        // Example: PLATFORM "apps" with a Chinese default locale gives platform "android" and lang
        // "tc". Any other platform gives "stb", and any non-"zh" language gives "en".
        String platform = Constants.PLATFORM.equalsIgnoreCase("apps") ? "android" : "stb";
        String lang = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "tc" : "en";
        String url = "https://";
        url += "https://api.staging-backend.example/".equalsIgnoreCase(Constants.DOMAIN) ? "qa" : "www";
        url += ".streamportal.example/" + lang + "/webview/tos/" + platform;
        setWebView(termOfService, url);

        if (agree != null) {
            agree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onAgreePressed();
                }
            });
        }

        if (disagree != null) {
            disagree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDisagreePressed();
                }
            });
        }

        // The banner is hidden when the "isInEurope" argument is true or the flag is already
        // stored. Otherwise the flag is saved before the banner is shown, so it never appears
        // again on a later visit.
        boolean hasShownYellowBanner = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("hasShownYellowBanner", false);
        if (bundle.getBoolean("isInEurope", false) || hasShownYellowBanner) {
            useOfCookiesLayout.setVisibility(View.GONE);
        } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putBoolean("hasShownYellowBanner", true);
            // commit writes the flag synchronously, so a second fragment created right away
            // already reads true.
            editor.commit();

            useOfCookiesLayout.setVisibility(View.VISIBLE);
            useOfCookiesBtn.setPaintFlags(useOfCookiesBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            useOfCookiesBtn.setText(getString(R.string.agree));
        }

        // Attached even when the banner is hidden; tapping it only hides the layout and stores
        // nothing.
        useOfCookiesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                useOfCookiesLayout.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Skips setup entirely when webview is null. Otherwise it enables zoom without on-screen
     * controls, turns on JavaScript, installs the client below and then loads url.
     */
    private void setWebView(final WebView webview, String url) {
        if (webview != null) {
            WebSettings webSettings = webview.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    int keyCode = event.getKeyCode();
                    // Each key event is first sent to the host activity's onKeyDown, then the
                    // default decision is returned, so the WebView still handles the key as it
                    // normally would.
                    getActivity().onKeyDown(keyCode, event);
                    return super.shouldOverrideKeyEvent(view, event);
                }

                /*
                 * open system browser, if url is ended with "#open"
                 */
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d(TAG, "onPageStarted, url: " + url);

                    // Any dialog from an earlier load is dismissed before a new one may replace it
                    // in the field, which keeps more than one progress dialog from staying on
                    // screen.
                    if (getActivity() != null && !getActivity().isFinishing() && dialog != null) {
                        dialog.dismiss();
                    }
                    if (url.endsWith("#open")) {
                        view.stopLoading();
                        Log.d(TAG, "Open system browser");
                        Uri uri = Uri.parse(url.substring(0, url.length() - 5));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        // Shown as indeterminate for every other page start, including redirects;
                        // onPageFinished or onReceivedError closes it.
                        dialog = ProgressDialog.show(getActivity(),
                                getString(com.cydara.sharedLib.activation.R.string.progress_dialog_title),
                                getString(com.cydara.sharedLib.activation.R.string.progress_dialog_message), true);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.d(TAG, "onPageFinished, url:" + url);
                    // isShowing is checked too, since a dialog may already have been dismissed by
                    // an earlier callback.
                    if (getActivity() != null && !getActivity().isFinishing() && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Log.d(TAG, "onReceivedError, url:" + failingUrl);
                    if (getActivity() != null && !getActivity().isFinishing() && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // "tel:" links open the dialer with the number, and returning true stops the
                    // WebView from loading them; all other URLs get the default handling.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

            });

            webview.loadUrl(url);

        }
    }

    /**
     * Only the two known host types are handled; with any other host the tap does nothing.
     */
    public void onAgreePressed() {
        // open binding master fragment;
        if (getActivity() instanceof MobileActivationActivity) {
            Fragment fragment = new MobileBindingMasterFragment();
            // Puts the current values into the shared arguments Bundle before passing it on, so
            // the binding fragment gets the same keys, including "isInEurope" and "ctmssoRedirect"
            // when present.
            bundle.putString("customerId", customerId);
            bundle.putBoolean("byBiometric", byBiometric);
            fragment.setArguments(bundle);
            ((MobileActivationActivity) getActivity()).pushFragment(fragment);
        } else if (getActivity() instanceof T0UpgradeToThreeHKActivity) {
            // The upgrade host sends a tracking event and passes the arguments on without writing
            // customerId or byBiometric back.
            TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKCampTOSAgree");
            Fragment fragment = new MobileBindingMasterFragment();
            fragment.setArguments(getArguments());
            ((T0UpgradeToThreeHKActivity) getActivity()).pushFragment(fragment);
        }
    }

    public void onDisagreePressed() {
        if (getActivity() != null) {
            // With a "ctmssoRedirect" argument, a registered listener gets onFailure("TOS
            // disagreed"), is cleared so it fires only once, and the activity is finished.
            // onBackPressed still runs afterwards in every branch.
            if (bundle.containsKey("ctmssoRedirect")) {
                Log.d(TAG, "[CTMSSO] onDisagreePressed canceled");
                if (ProfileImpl.INSTANCE.getMCTMSSOListener() != null) {
                    ProfileImpl.INSTANCE.getMCTMSSOListener().onFailure("TOS disagreed");
                    ProfileImpl.INSTANCE.setMCTMSSOListener(null);
                    getActivity().finish();
                }
            } else if (getActivity() instanceof T0UpgradeToThreeHKActivity) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKCampTOSDisagree");
            }

            getActivity().onBackPressed();

        }
    }

    public WebView getTermOfService() {
        return termOfService;
    }

    @Override
    public void onDestroyView() {
        // Closes a progress dialog that is still open, so it does not outlive the fragment's
        // views.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Shows a cookie policy page in a dialog, loaded through setWebView, so it gets the same
     * progress, "#open" and "tel:" handling as the main page.
     */
    private void showCookiesPolicyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.dialog_cookies_policy, null);
        builder.setView(dialogView);
        WebView webview = (WebView) dialogView.findViewById(R.id.webview);
        Button button = (Button) dialogView.findViewById(R.id.tac_cookies_policy_dialog_ok);
        String lang = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "tc" : "en";
        String url = "https://offers.%1$sstreamportal.example/%2$s/cookies_webview";
        String linker = "https://api.staging-backend.example/".equalsIgnoreCase(Constants.DOMAIN) ? "qa." : "";
        setWebView(webview, String.format(url, linker, lang));
        // This local dialog hides the progress dialog field, so the OK button below dismisses only
        // this alert.
        final AlertDialog dialog = builder.create();
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.setCancelable(true);
        // The dialog can be closed with back but not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
