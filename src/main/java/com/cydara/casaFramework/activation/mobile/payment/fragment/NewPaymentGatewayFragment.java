/*
 * Hosts a payment page in a WebView and turns the page's redirects into activity results or
 * fragment navigation. onActivityCreated reads the arguments and calls one of three ApiRequest
 * endpoints through setCallbackBeforeApi. That handler stores the returned redirect_url, post flag
 * and params, then calls setWebView. setWebView configures the view and installs clients that
 * check each page start for close, success and failed callback URLs, then posts or loads the
 * stored URL. In the long redemption flow under MobileActivationActivity, a success callback
 * passes the captured order_ref to callCreateApi, which moves on to subscription confirmation or
 * back to login; ref, dialog and the parsed params are shared between network and WebView
 * callbacks.
 */
package com.cydara.casaFramework.activation.mobile.payment.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.fragment.CasaLoginFragment;
import com.cydara.casaFramework.activation.mobile.payment.activity.NewPaymentGatewayActivity;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileConfirmSubscriptionFragment;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.activation.mobile.utils.PaymentGatewayWebView;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewPaymentGatewayFragment extends InputFieldBaseFragment {
    private static final String TAG = NewPaymentGatewayFragment.class.getSimpleName();
    /**
     * Target page from the API response; setWebView opens it, and the OK button from
     * createCallback reloads it with a plain GET.
     */
    private String myURL;
    /**
     * Form fields to post when responseMethod is true; stays null when the response carries no
     * params object.
     */
    private Map<String, String> retMap;
    /**
     * "tc" when the default locale's language is Chinese, otherwise "en"; passed to every API
     * call.
     */
    private String lang;
    private PaymentGatewayWebView paymentGateway;
    private String campaignCode;
    private String paymentMethod;
    private String offerGroupId;
    private String effectiveDate;
    private String billAmount;
    private String videoId;
    /**
     * Flag from the arguments, default true, that is forwarded to the API requests; whether the
     * page is posted or loaded is decided by responseMethod instead.
     */
    private boolean method;
    /**
     * Defaults to true when the key is absent, which selects the add-member path over
     * paymentRequest.
     */
    private boolean isHoldPayment;
    /**
     * Set from use_post_method in the API response and false when that field is missing, so
     * loadUrl is the default.
     */
    private boolean responseMethod;
    private RegistrationType.Type type;

    /**
     * Shared by the API loading state, the create call and page-finish handling; each path
     * dismisses it only after a null check.
     */
    protected ProgressDialog dialog;
    private boolean isUpdate = false;
    private String successString = null;

    /**
     * order_ref captured from a transactionVerify page; stays "" if no such page started before
     * the success callback.
     */
    private String ref = "";

    /**
     * Static and non-final, so the prod reassignment in onActivityCreated lasts for every later
     * instance in the same process.
     */
    private static String PAYMENT_PAGE = "http://payment-gateway.qa.example/payment/create_token";
    private static String SUCCESS_PAGE = "http://payment-gateway.qa.example/gppayment/update_success";
    private static String CANCEL_PAGE = "http://payment-gateway.qa.example/gppayment/update_cancel";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_payment_gateway, null);
        // Stored for later use; setWebView does nothing while this is null.
        paymentGateway = (PaymentGatewayWebView) view.findViewById(R.id.webview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the prod environment the success and cancel paths are switched to the relative
        // callback forms.
        if ("prod".equals(Constants.CURRENT_ENV)) {
            SUCCESS_PAGE = "paymentCallback/success";
            CANCEL_PAGE = "paymentCallback/failed";
        }

        // Uses the inherited bundle field; returnActivityResult and callCreateApi later read it,
        // and callCreateApi also adds keys to it.
        bundle = getArguments();
        type = (RegistrationType.Type) bundle.getSerializable("registrationType");

        // isUpdate chooses between the update and new-registration success strings in
        // onPageStarted.
        isUpdate = bundle.getBoolean("PAYMENT_GATEWAY_IS_UPDATE", false);
        successString = bundle.getString("PAYMENT_GATEWAY_SUCCESS_STRING", null);

        // Hides the app bar only when the host is NewPaymentGatewayActivity.
        if (isAdded() && getActivity() instanceof NewPaymentGatewayActivity) {
            ((NewPaymentGatewayActivity) getActivity()).hideAppBar();
        }
        // registerObject is loaded only for long redemption under MobileActivationActivity, and
        // callCreateApi depends on it being set here.
        if (getActivity() instanceof MobileActivationActivity && type == RegistrationType.Type.longRedemption) {
            registerObject = (RegisterObject) bundle.getSerializable("registerObject");
            Log.d("json", "registerObject: " + registerObject.toJSONObject().toString());
        }
        ((BaseActivity) getActivity()).setActionBarTitle(null);

        // Example: a device language of "zh" gives "tc", while "fr" or "en" gives "en".
        if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            lang = "tc";
        } else {
            lang = "en";
        }

        if (bundle != null) {
            isHoldPayment = bundle.getBoolean("isHoldPayment", true);
            campaignCode = bundle.getString("campaignCode", null);
            paymentMethod = bundle.getString("paymentMethod", null);
            offerGroupId = bundle.getString("offerGroupId", null);
            effectiveDate = bundle.getString("effectiveDate", null);
            billAmount = bundle.getString("billAmount", null);
            videoId = bundle.getString("videoId",null);
            method = bundle.getBoolean("PAYMENT_GATEWAY_USE_POST_METHOD", true);
        }

        // Hold payment with long redemption under MobileActivationActivity calls
        // addMemberForNewRegister, any other hold payment calls addMember, and otherwise
        // paymentRequest is used. All three share one response handler through
        // setCallbackBeforeApi.
        if(isHoldPayment){
            if(getActivity() instanceof MobileActivationActivity && type == RegistrationType.Type.longRedemption){
                callAddMemberForNewRegisterApi();
            }else {
                callAddMemberApi();
            }
        }else{
            callPaymentRequestApi();
        }

    }

    private void callAddMemberForNewRegisterApi() {
        ApiRequest apiRequest = setCallbackBeforeApi();
        apiRequest.addMemberForNewRegister(lang, method);
    }

    private void callAddMemberApi() {
        ApiRequest apiRequest = setCallbackBeforeApi();
        apiRequest.addMember(lang, campaignCode, offerGroupId, effectiveDate, method);
    }

    private void callPaymentRequestApi() {
        ApiRequest apiRequest = setCallbackBeforeApi();
        apiRequest.paymentRequest(paymentMethod, campaignCode, lang, offerGroupId, effectiveDate, billAmount, method,videoId);
    }

    /**
     * Shows a non-cancelable progress dialog before the request. The callbacks dismiss it, and
     * onPageFinished or onReceivedError close it if it is still showing.
     */
    private ApiRequest setCallbackBeforeApi() {
        dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                if (dialog != null) {
                    dialog.dismiss();
                }

                JSONObject jsonObject = (JSONObject) response;
                // Each key is checked in turn: "errors" raises an alert and "redirect_url" starts
                // the WebView, while other keys are ignored. A response with neither key only
                // closes the dialog. A response with both is handled in key order.
                Iterator it = jsonObject.keys();
                try {
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if ("errors".equalsIgnoreCase(key)) {
                            JSONObject error = jsonObject.getJSONObject("errors");
                            String errorCode = error.getString("code");
                            promptAlertDialog(errorCode);
                        } else if ("redirect_url".equalsIgnoreCase(key)) {
                            myURL = jsonObject.getString("redirect_url");
                            // Read before params so that setWebView sees the post flag for this
                            // response.
                            responseMethod = jsonObject.optBoolean("use_post_method", false);
                            // Gson turns the params object into a string map, for example
                            // {"a":"1","b":"x"} becomes a→1 and b→x.
                            JSONObject params = jsonObject.optJSONObject("params");
                            if (params != null) {
                                String json = params.toString();
                                Gson gson = new Gson();
                                java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {
                                }.getType();
                                retMap = gson.fromJson(json, type);
                            }
                            setWebView();
                        }
                    }
                } catch (Exception e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.e(TAG, "onFailure: " + error);
                promptAlertDialog("general_error");
            }
        });
        return apiRequest;
    }

    /**
     * Requires myURL to be set by the API response; nothing happens if the view was never
     * inflated.
     */
    private void setWebView() {
        if (paymentGateway != null) {
            WebSettings settings = paymentGateway.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            // JavaScript must stay enabled because injectJS and the HTMLOUT bridge both run script
            // in the page.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            // Lets the payment pages in this view set third-party cookies.
            CookieManager.getInstance().setAcceptThirdPartyCookies(paymentGateway, true);

            // Exposes processHTML to page scripts under the name HTMLOUT; it only logs what it
            // receives.
            paymentGateway.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

            paymentGateway.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.d(TAG, "onConsoleMessage: " + consoleMessage.message());
                    if ("Scripts may close only the windows that were opened by it.".equalsIgnoreCase(consoleMessage.message())) {
                        getActivity().onBackPressed();
                    }
                    return false;
                }

                @Override
                public void onCloseWindow(WebView window) {
                    super.onCloseWindow(window);
                    Log.d(TAG, "Window close");
                    if (paymentGateway.canGoBack()) {
                        paymentGateway.goBack();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });

            paymentGateway.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    int keyCode = event.getKeyCode();
                    getActivity().onKeyDown(keyCode, event);

                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d(TAG, "onPageStarted, url: " + url);

                    if (url.matches(".*\\/payment\\/paymentClose.*")) {
                        view.stopLoading();
                        view.setVisibility(View.INVISIBLE);
                        if (getActivity() instanceof NewPaymentGatewayActivity) {
                            getActivity().finish();
                        } else if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).popFragmentUntil(null);
                        }
                        return;
                    }

                    // A URL containing "/cvv_howto" sets the flag true, and every other page start
                    // resets it to false.
                    if (getActivity() instanceof NewPaymentGatewayActivity) {
                        ((NewPaymentGatewayActivity) getActivity()).setIsWebViewGoBack(url.matches(".*\\/cvv_howto.*"));
                    }

                    // Example: ".../transactionVerify?order_ref=A1" sets ref to "A1"; if the
                    // parameter is missing, getValue returns null and ref becomes null.
                    if (url.matches(".*\\/transactionVerify.*")) {
                        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
                        ref = sanitizer.getValue("order_ref");
                    }

                    // Loading stops and the view is hidden so the callback page never shows. A
                    // null campaignCode leads to host-specific dialogs, while a set campaignCode
                    // finishes with success at once.
                    if (url.matches(".*\\/paymentCallback\\/success.*")) {
                        view.stopLoading();
                        view.setVisibility(View.INVISIBLE);
                        if (campaignCode == null) {
                            if (getActivity() instanceof MobileActivationActivity) {
                                // Long redemption keeps the user in place behind a new progress
                                // dialog while callCreateApi submits ref; its callbacks dismiss
                                // that dialog.
                                if (type == RegistrationType.Type.longRedemption) {
                                    dialog = ProgressDialog.show(getActivity(), getString(R.string.progress_dialog_title),
                                            getString(R.string.progress_dialog_message), true);
                                    callCreateApi(ref);
                                } else {
                                    // Both the message and the button text depend on isUpdate, and
                                    // OK returns the activity result with success true.
                                    promptAlertDialogWithMessageButtonAndCallback(
                                            getString(isUpdate ? R.string.payment_gateway_update_success_message :
                                                    R.string.payment_gateway_new_registration_add_success_message),
                                            getString(isUpdate ? R.string.payment_gateway_button :
                                                    R.string.payment_gateway_new_registration_button), new MyAlertDialog.Callback() {
                                                @Override
                                                public void onClickOKButton() {
                                                    // The tracking broadcast is sent only for the
                                                    // freeZone type.
                                                    if (type == RegistrationType.Type.freeZone) {
                                                        TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0PaymentEnter");
                                                    }
                                                    returnActivityResult(true);
                                                }

                                                @Override
                                                public void onClickCancelButton() {

                                                }
                                            });
                                }
                            } else {
                                // Hosts other than MobileActivationActivity show the
                                // update-success dialog, and its OK button finishes with
                                // isPaymentSuccess true.
                                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "popUp", "creditcart", "addPayment", null);
                                new MyAlertDialog(getActivity(), Sniper.getSniperStringGeneral(getActivity(), R.string.card_expiry_date_update_title),
                                        Sniper.getSniperStringGeneral(getActivity(), R.string.payment_info_update_success),
                                        getString(R.string.payment_info_update_success_button), null, false, new MyAlertDialog.Callback() {
                                    @Override
                                    public void onClickOKButton() {
                                        returnActivityResultSuccess();
                                    }

                                    @Override
                                    public void onClickCancelButton() {

                                    }
                                });
                            }
                        } else {
                            returnActivityResultSuccess();
                        }
                    } else if (url.matches(".*\\/paymentCallback\\/failed.*")) {
                        view.stopLoading();
                        view.setVisibility(View.INVISIBLE);
                        // error_code from the failed callback URL; it is null when the URL has no
                        // such parameter.
                        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
                        final String err = urlQuerySanitizer.getValue("error_code");
                        if (campaignCode == null) {
                            if (getActivity() instanceof MobileActivationActivity) {
                                if (type == RegistrationType.Type.longRedemption) {
                                    // Long redemption failures show the generic error and pop back
                                    // to the login fragment, and the WebView is destroyed first.
                                    promptAlertDialog("general_error");
                                    backToLoginPage();
                                } else {
                                    promptAlertDialogWithCallback(err, new MyAlertDialog.Callback() {
                                        @Override
                                        public void onClickOKButton() {
                                            returnActivityResult(false);
                                        }

                                        @Override
                                        public void onClickCancelButton() {

                                        }
                                    });
                                }
                            } else {
                                // The error code line is added only when err is non-null; for
                                // example, err "E1" gives the fail text, a newline, the error-code
                                // label and ": E1".
                                new MyAlertDialog(getActivity(), Sniper.getSniperStringGeneral(getActivity(), R.string.card_expiry_date_update_title),
                                        Sniper.getSniperStringGeneral(getActivity(), R.string.card_expiry_date_update_fail) + (err != null ? "\n" + Sniper.getSniperStringGeneral(getActivity(), R.string.purchase_error_code) + ": " + err : ""),
                                        getString(R.string.payment_info_update_fail_button), null, true, new MyAlertDialog.Callback() {
                                    @Override
                                    public void onClickOKButton() {
                                        returnActivityResultFail(err);
                                    }

                                    @Override
                                    public void onClickCancelButton() {

                                    }
                                });
                            }
                        } else {
                            returnActivityResultFail(err);
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.d(TAG, "onPageFinished, url:" + url);
                    if (url.matches(".*mcashier.*")) {
                        injectJS();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Log.d(TAG, "onReceivedError, errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (getActivity() instanceof MobileActivationActivity) {
                        promptAlertDialog("general_error");
                        backToConfirmUserInfoPage();
                    } else {
                        promptAlertDialogWithCallback("general_error", new MyAlertDialog.Callback() {
                            @Override
                            public void onClickOKButton() {
                                Intent intent = new Intent();
                                Bundle b = new Bundle();
                                b.putBoolean("paymentGatewaySuccess", false);
                                intent.putExtras(b);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }

                            @Override
                            public void onClickCancelButton() {

                            }
                        });
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("alipayhk://")) {

                        view.stopLoading();

                        Log.d(TAG, "Open system browser");
                        // Example: a 30-character URL keeps only its first 25 characters before
                        // parsing.
                        String strUri = url.substring(0, url.length() - 5);
                        Uri uri = Uri.parse(strUri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, "No app found to open url", e);
                        }
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            // The post body is built as key=value pairs joined by "&", with values URL-encoded in
            // UTF-8 and keys left as they are. For example, a→"1 2" and b→"x" give "a=1+2&b=x", in
            // the map's iteration order.
            if (responseMethod) {
                String postData = "";
                try {
                    if (retMap != null && retMap.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String key : retMap.keySet()) {
                            stringBuilder.append(String.format("%s=%s&", key, URLEncoder.encode(retMap.get(key), "UTF-8")));
                        }
                        // Removes the trailing "&" left by the last pair.
                        stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("&"));
                        postData = stringBuilder.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paymentGateway.postUrl(myURL, postData.getBytes());
            } else {
                paymentGateway.loadUrl(myURL);
            }
        }
    }

    /**
     * Its only method is annotated so page script can call it through the HTMLOUT name, and it
     * just logs the HTML it receives.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            Log.d(TAG, "html content: " + html);
        }
    }

    /**
     * Runs a javascript: URL that sets an onclick on the first element with class do-return, so a
     * tap logs the sentinel text caught by onConsoleMessage. Errors thrown inside the page script
     * are not seen by this catch.
     */
    private void injectJS() {
        try {
            paymentGateway.loadUrl("javascript:(function() {" +
                    "   document.getElementsByClassName('do-return')[0].onclick = function(){" +
                    "      console.log(\"Scripts may close only the windows that were opened by it.\");" +
                    "   }" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits registerObject with the payment reference. The response leads either to
     * MobileConfirmSubscriptionFragment or back to the login fragment.
     */
    private void callCreateApi(String reference) {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                // The response carries the customer's pin and temporary token, so its body is not logged
                Log.d(TAG, "response received");
                if (dialog != null) {
                    dialog.dismiss();
                }

                JSONObject jsonObject = (JSONObject) response;
                // "errors" shows alerts and returns to login, while "customer" pushes the
                // confirmation fragment. The last branch runs once for each key when neither of
                // those keys exists.
                Iterator it = jsonObject.keys();
                try {
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if ("errors".equalsIgnoreCase(key)) {
                            JSONObject error = jsonObject.getJSONObject("errors");
                            String errorCode = error.getString("code");
                            // For this code, each recognised subcode adds its resource message
                            // followed by a newline; for example, ["789","567"] gives the
                            // card-number line and then the ID line. Unknown subcodes add nothing,
                            // and if none match, the code itself is shown.
                            if ("00000003".equalsIgnoreCase(errorCode)) {
                                String allMessage = "";
                                JSONArray arr = error.getJSONArray("subcodes");
                                for (int i = 0; i < arr.length(); i++) {
                                    String subcode = arr.getString(i);
                                    if ("789".equalsIgnoreCase(subcode)) {
                                        allMessage += getString(R.string.error_invalid_credit_card_number) + "\n";
                                    } else if ("234".equalsIgnoreCase(subcode)) {
                                        allMessage += getString(R.string.error_invalid_expiry_date) + "\n";
                                    } else if ("567".equalsIgnoreCase(subcode)) {
                                        allMessage += getString(R.string.error_missing_hkid) + "\n";
                                    }
                                }
                                if ("".equalsIgnoreCase(allMessage)) {
                                    promptAlertDialog(errorCode);
                                } else {
                                    promptAlertDialogWithMessage(allMessage);
                                }
                            } else {
                                promptAlertDialog(errorCode);
                            }
                            backToLoginPage();
                        } else if ("customer".equalsIgnoreCase(key)) {
                            JSONObject customer = jsonObject.getJSONObject(key);
                            String id = customer.getString("id");
                            String pin = customer.getString("pin");
                            String temporaryToken = customer.getString("temporary_token");
                            MobileConfirmSubscriptionFragment mobileConfirmSubscriptionFragment = new MobileConfirmSubscriptionFragment();
                            // The fragment's own arguments are reused as the next fragment's
                            // arguments, so every earlier key is carried forward along with id,
                            // pin and token.
                            bundle.putString("id", id);
                            bundle.putString("pin", pin);
                            bundle.putString("temporary_token", temporaryToken);
                            mobileConfirmSubscriptionFragment.setArguments(bundle);
                            ((MobileActivationActivity) getActivity()).pushFragment(mobileConfirmSubscriptionFragment);
                        } else if (!jsonObject.has("customer") && !jsonObject.has("errors")) {
                            promptAlertDialog("general_error");
                            backToLoginPage();
                        }
                    }
                } catch (Exception e) {
                    // A missing customer field or a malformed error also ends with an alert and a
                    // return to login.
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                    backToLoginPage();
                }
            }

            @Override
            public void onFailure(String error) {
                // The dialog from the success branch of onPageStarted is closed here as well
                // before returning to login.
                Log.e(TAG, "onFailure: " + error);
                promptAlertDialog("general_error");
                if (dialog != null) {
                    dialog.dismiss();
                }
                backToLoginPage();
            }
        });
        // The reference goes into registerObject under debit_method and reference_number before
        // create is called; it may be "" or null, depending on what was captured.
        registerObject.put("debit_method", "reference_number", reference);
        apiRequest.create(registerObject);
    }

    /**
     * Returns null if called before onCreateView.
     */
    public WebView getPaymentGateway() {
        return paymentGateway;
    }

    /**
     * The WebView is destroyed before the pop, so it must not be used afterward; the cast assumes
     * the host is MobileActivationActivity.
     */
    private void backToLoginPage() {
        paymentGateway.destroy();
        if (getActivity() != null) {
            ((MobileActivationActivity) getActivity()).popFragmentUntil(CasaLoginFragment.TAG);
        }
    }

    /**
     * Same as backToLoginPage, but it pops to the fragment tagged MobileConfirmUserInfoFragment.
     */
    private void backToConfirmUserInfoPage() {
        paymentGateway.destroy();
        if (getActivity() != null) {
            ((MobileActivationActivity) getActivity()).popFragmentUntil("MobileConfirmUserInfoFragment");
        }
    }

    /**
     * Always sets RESULT_OK, so the caller must read paymentGatewaySuccess. It adds the stored
     * user token and copies bossId only when the arguments contain it.
     */
    private void returnActivityResult(boolean isSuccess) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putBoolean("paymentGatewaySuccess", isSuccess);
        b.putString("userToken", Utils.getUserToken(getActivity()));
        b.putBoolean("loginByUsernameInput", true);
        if (bundle.containsKey("bossId")) {
            b.putString("bossId", bundle.getString("bossId"));
        }
        intent.putExtras(b);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Clears history and destroys the view before finishing; overridePendingTransition(0, 0)
     * suppresses the exit animation.
     */
    private void returnActivityResultSuccess() {
        paymentGateway.clearHistory();
        paymentGateway.destroy();

        Intent intent = new Intent();
        intent.putExtra("isPaymentSuccess", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    private void returnActivityResultFail(String error) {
        paymentGateway.clearHistory();
        paymentGateway.destroy();

        Intent intent = new Intent();
        intent.putExtra("isPaymentSuccess", false);
        // errorCode is added only for a non-null error, so the caller must handle a result with no
        // code.
        if (error != null)
            intent.putExtra("errorCode", error);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * OK reloads myURL with a GET, even if the first load was a post, and shows the view again.
     * Cancel goes back and then destroys the view.
     */
    private MyAlertDialog.Callback createCallback() {
        return new MyAlertDialog.Callback() {
            @Override
            public void onClickOKButton() {
                paymentGateway.loadUrl(myURL);
                paymentGateway.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickCancelButton() {
                Log.d(TAG, "Close webview");
                paymentGateway.clearHistory();
                getActivity().onBackPressed();
                paymentGateway.destroy();
            }
        };
    }

    /**
     * Posts a form body with OkHttp and displays the returned HTML in the WebView, using url as
     * the base so that relative links resolve against it. The user agent is copied from the
     * WebView, and both token headers are attached.
     */
    protected void postURL(final String url, final String post) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Cache-Control", "max-age=0")
                .addHeader("User-Agent", paymentGateway.getSettings().getUserAgentString())
                .addHeader("Accept", "*/*")
                .addHeader("Tvb-Boss-Client-Token", Constants.HEADER_TOKEN)
                .addHeader("Tvb-Boss-User-Token", Utils.getUserToken(getActivity()))
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), post))
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only printed, and the WebView keeps its current page.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread, so the body is read here and the WebView
                // update is posted to the view's thread.
                final String htmlString = response.body().string();
                paymentGateway.post(new Runnable() {
                    @Override
                    public void run() {
                        paymentGateway.clearCache(true);
                        // Clearing the cache first means resources on the returned page are
                        // fetched again rather than served from earlier loads.
                        paymentGateway.loadDataWithBaseURL(url, htmlString, "text/html", "utf-8", null);
                    }
                });
            }
        });
    }
}
