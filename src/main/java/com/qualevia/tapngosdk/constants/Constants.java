/*
 * Holds the fixed strings the payment code uses to address the wallet app and to recognise
 * authorization error statuses, along with helpers that report the SDK version, the OS release and
 * a two-value language code.
 */
package com.qualevia.tapngosdk.constants;

import android.os.Build;

import java.util.Locale;

public class Constants {
    public static final String LOG_TAG = "testing";
    public static final String OS = "A";
    public static final String WALLET_PACKAGE_NAME = "com.qualevia.tapngo";
    public static final String WALLET_AUTH_CLASS_NAME = "com.pccwmobile.tapandgo.activity.ptom.MerchantPaymentActivity";
    public static final String PAYMENT_INTENT_ACTION = "com.qualevia.action.TAP_N_GO_PAY";
    public static final String PAY_INITIATOR = "APP";

    /**
     * These four statuses are compared against the httpStatus in the authorization-failure
     * handler. Any other status maps to SM101.
     */
    public static final String PAYMENT_AUTH_API_ERRORCODE_TIME_NOT_ALLOW = "461";
    public static final String API_ERRORCODE_SIGNATURE = "API997";
    public static final String API_ERRORCODE_TIMEOUT = "API998";
    public static final String API_ERRORCODE_UNKNOWN = "API999";

    public static final String PAYMENT_AUTH_API_SANDBOX_URL = "https://gateway.sandbox.payment.example/paymentApi/payment/payAuth";
    public static final String PAYMENT_AUTH_API_PROD_URL = "https://gateway.payment.example/paymentApi/payment/payAuth";

    /**
     * The same string is sent as the sdkVer extra and is included in the signature, so both must
     * agree.
     */
    public static String getSDKVersion() {
        return "1.0.0";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Any language code starting with "zh" becomes "zh", and everything else becomes "en". For
     * example, "fr" returns "en".
     */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language.startsWith("zh")) {
            return "zh";
        } else {
            return "en";
        }
    }
}
