/*
 * Drives an in-app payment through an external wallet app. The caller constructs the object with
 * an app id, API key and public key, chooses one of three payment kinds through a set method, then
 * calls doPayment with an Activity. doPayment checks that the wallet activity resolves, that a
 * statement was set and that the statement validates, then asks the statement to authorize the
 * payment. On success it launches the wallet activity for result, with signed extras. On failure
 * it maps the returned status to an SM result code and a message and passes them to the caller's
 * listener.
 */
package com.qualevia.tapngosdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.qualevia.tapngosdk.constants.Constants;
import com.qualevia.tapngosdk.constants.PaymentResultMessage;
import com.qualevia.tapngosdk.elements.PayStateValidationResult;
import com.qualevia.tapngosdk.elements.PaymentType;
import com.qualevia.tapngosdk.exception.DoPaymentException;
import com.qualevia.tapngosdk.listener.IPaymentAuthFailListener;
import com.qualevia.tapngosdk.payment.IAuthPaymentListener;
import com.qualevia.tapngosdk.payment.IPayStatement;
import com.qualevia.tapngosdk.payment.RecurrentPayStatement;
import com.qualevia.tapngosdk.payment.SingleAndRecurrentPayStatement;
import com.qualevia.tapngosdk.payment.SinglePayStatement;
import com.qualevia.tapngosdk.security.SignGenerator;
import com.qualevia.tapngosdk.utils.Logger;

import java.util.HashMap;
import java.util.List;

public class TapNGoPayment {

    /**
     * Null until one of the set methods runs. Each set call replaces the previous statement, so
     * the last one wins.
     */
    private IPayStatement payStatement;
    /**
     * Passed into every statement, and also signed into the payment intent.
     */
    private String appId;
    private String apiKey;
    private String publicKey;

    public TapNGoPayment(String id, String apiKey, String publicKey) {
        this.appId = id;
        this.apiKey = apiKey;
        this.publicKey = publicKey;
    }

    /**
     * Single payment: carries a price and a notification URL. The payment type is fixed here, and
     * null is passed in the slot before otherDescription.
     */
    public void setSinglePayment(String merTradeNo, double totalPrice,
                                 String description, String otherDescription,
                                 String notificationURL) {
        Logger.d(String.format("setSinglePayment, merTradeNo:%s, totalPrice:%s, currency:%s, remark:%s, notifyUrl:%s", merTradeNo, totalPrice, description, otherDescription, notificationURL));
        payStatement = new SinglePayStatement(appId, apiKey, publicKey, merTradeNo, PaymentType.SINGLE_PAYMENT, null, otherDescription, totalPrice, description, notificationURL);
    }

    /**
     * Recurrent payment: unlike the other two kinds, it takes no price and no notification URL.
     */
    public void setRecurrentPayment(String contractId, String description, String otherDescription) {
        Logger.d(String.format("setRecurrentPayment, merTradeNo:%s, currency:%s, remark:%s", contractId, description, otherDescription));
        payStatement = new RecurrentPayStatement(appId, apiKey, publicKey, contractId, PaymentType.RECURRENT_PAYMENT, null, otherDescription, description);
    }

    /**
     * Combined kind: it takes a contract id like the recurrent case, and a price and URL like the
     * single case.
     */
    public void setSingleAndRecurrentPayment(String contractId, double price,
                                             String description, String otherDescription,
                                             String notificationURL) {
        Logger.d(String.format("setSingleAndRecurrentPayment, merTradeNo:%s, totalPrice:%s, currency:%s, remark:%s, notifyUrl:%s", contractId, price, description, otherDescription, notificationURL));
        payStatement = new SingleAndRecurrentPayStatement(appId, apiKey, publicKey, contractId, PaymentType.SINGLE_AND_RECURRENT_PAYMENT, null, otherDescription, price, description, notificationURL);
    }

    public void doPayment(final Activity activity, IPaymentAuthFailListener paymentAuthFailListener) throws DoPaymentException {
        // The checks run in this order, so a missing wallet is reported even when no statement has
        // been set.
        if (!isWalletAvailable(activity)) {
            throw new DoPaymentException("Cannot find Wallet on this device, or the installed Wallet do not support this SDK version");
        }

        if (payStatement == null) {
            throw new DoPaymentException("You should payment for TapNGoPayment Object before call doPayment");
        }

        PayStateValidationResult checkValidResult = payStatement.validPayState();
        if (checkValidResult != PayStateValidationResult.VALID) {
            // The failed validation result travels inside the exception so the caller can see why
            // the check failed.
            throw new DoPaymentException("PayStatement info not valid", checkValidResult);
        }

        // Returns without a result; the outcome reaches the caller only through the failure
        // listener or the launched wallet activity.
        callAuthPaymentAPI(activity, paymentAuthFailListener);
    }

    private void callAuthPaymentAPI(final Activity activity, final IPaymentAuthFailListener paymentAuthFailListener) {
        payStatement.authPayment(new IAuthPaymentListener() {
            @Override
            public void authPaymentSuccess(String status, String code, String showMsg, String paymentInfoId, String appId, String merTradeNo) {
                // This appId is the callback parameter from the authorization response, which
                // shadows the field. The intent extra therefore carries the response value, while
                // getPaymentIntentSign signs the field value.
                sendPaymentIntent(activity, appId, merTradeNo, paymentInfoId);
            }

            @Override
            public void authPaymentFail(String httpStatus, String errorCode, String message, String logId) {
                String resultCode;
                String detailMessage;
                // Status mapping: "461" gives SM103, API997 gives SM102, API998 gives SM100,
                // API999 gives SM999, and anything else gives SM101. For example, a status of
                // "API998" reaches the listener as SM100 with its localized message.
                if (httpStatus.equals(Constants.PAYMENT_AUTH_API_ERRORCODE_TIME_NOT_ALLOW)) {
                    resultCode = "SM103";
                    detailMessage = PaymentResultMessage.getMessage(resultCode, activity);
                } else if (httpStatus.equals(Constants.API_ERRORCODE_SIGNATURE)) {
                    resultCode = "SM102";
                    detailMessage = PaymentResultMessage.getMessage(resultCode, activity);
                } else if (httpStatus.equals(Constants.API_ERRORCODE_TIMEOUT)) {
                    resultCode = "SM100";
                    detailMessage = PaymentResultMessage.getMessage(resultCode, activity);
                } else if (httpStatus.equals(Constants.API_ERRORCODE_UNKNOWN)) {
                    resultCode = "SM999";
                    detailMessage = PaymentResultMessage.getMessage(resultCode, activity);
                } else {
                    resultCode = "SM101";
                    detailMessage = PaymentResultMessage.getMessage(resultCode, activity);
                }
                // The logId from the authorization failure is passed through unchanged.
                paymentAuthFailListener.onReceivePaymentAuthFail(resultCode, detailMessage, logId);
            }
        }, activity);
    }

    /**
     * send payment intent
     */
    private void sendPaymentIntent(Activity activity, String appId, String merTradeNo, String paymentInfoId) throws ActivityNotFoundException {
        try {
            // Request code 100 identifies this launch when the wallet's result comes back to the
            // activity's onActivityResult.
            activity.startActivityForResult(getPaymentIntent(appId, merTradeNo, paymentInfoId, activity.getBaseContext()), 100);
        } catch (ActivityNotFoundException e) {
            // The exception is only logged here; neither the failure listener nor the caller is
            // told.
            Logger.d("Send payment intent fail");
        }
    }

    /**
     * get payment intent
     */
    private Intent getPaymentIntent(String appId, String merTradeNo, String paymentInfoId, Context context) {
        Intent intent = new Intent();
        // Uses the same explicit component that isWalletAvailable checked, and adds the payment
        // action.
        intent.setClassName(Constants.WALLET_PACKAGE_NAME, Constants.WALLET_AUTH_CLASS_NAME);
        intent.setAction(Constants.PAYMENT_INTENT_ACTION);
        intent.putExtra("appId", appId);
        intent.putExtra("merTradeNo", merTradeNo);
        intent.putExtra("paymentInfoId", paymentInfoId);
        intent.putExtra("sdkVer", Constants.getSDKVersion());
        intent.putExtra("payInitiator", Constants.PAY_INITIATOR);
        // The signature covers the same five values as the extras (appId, merTradeNo,
        // paymentInfoId, sdkVer, payInitiator). It can be null if signing failed.
        intent.putExtra("sign", getPaymentIntentSign(merTradeNo, paymentInfoId, Constants.getSDKVersion()));
        intent.setType("text/plain");
        return intent;
    }

    /**
     * check is wallet available
     */
    private boolean isWalletAvailable(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent();
        intent.setClassName(Constants.WALLET_PACKAGE_NAME, Constants.WALLET_AUTH_CLASS_NAME);
        // MATCH_DEFAULT_ONLY limits results to activities that accept the default category. An
        // empty list makes this method return false, and doPayment then throws.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Logger.d("Check wallet available:" + (list.size() > 0));
        return list.size() > 0 ? true : false;
    }

    /**
     * sign in payment intent
     */
    private String getPaymentIntentSign(String merTradeNo, String paymentInfoId, String sdkVer) {
        // Built with the SHA256 hash type and null as the second argument.
        SignGenerator signGenerator = new SignGenerator(SignGenerator.HashType.HashTypeSHA256, null);
        HashMap<String, String> signMap = new HashMap<String, String>();
        signMap.put("appId", appId);
        signMap.put("merTradeNo", merTradeNo);
        signMap.put("paymentInfoId", paymentInfoId);
        signMap.put("sdkVer", sdkVer);
        signMap.put("payInitiator", Constants.PAY_INITIATOR);
        try {
            // Any exception during signing yields null, which then becomes the value of the
            // intent's sign extra.
            return signGenerator.generateSignature(signMap);
        } catch (Exception e) {
            return null;
        }
    }
}
