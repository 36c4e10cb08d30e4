package com.ixletor.tvbmytv.manager;

import android.os.Handler;
import android.os.Looper;

import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;

/**
 * Google Play in-app purchases. Play Billing is not served by any registry and there is no Play
 * Store on this device, so the billing service is never available: every purchase ends in
 * onIAPPurchaseFailed with BILLING_UNAVAILABLE, and nothing is ever paid.
 */
public class InAppPurchaseHelper {
    public static final String BILLING_UNAVAILABLE = "3";

    public interface IAPCallback {
        void onIAPPurchaseSuccess();

        void onIAPPurchaseFailed(String errorCode, String errorMessage);

        void onIAPPurchaseProcessing();

        void onIAPStopped();
    }

    private static InAppPurchaseHelper instance;
    private IAPCallback iapCallback;

    public static synchronized InAppPurchaseHelper getInstance() {
        if (instance == null) instance = new InAppPurchaseHelper();
        return instance;
    }

    public void setIapCallback(IAPCallback iapCallback) {
        this.iapCallback = iapCallback;
    }

    /** Connects to the billing service to buy the item; here the service is unavailable. */
    public void initialBillingClient(TVODPurchasableItem item, OfferGroup.Group offerGroup, String skuType, String videoId, String emojiPackId) {
        final IAPCallback callback = iapCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onIAPPurchaseFailed(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
            }
        });
    }

    public void release() {
        iapCallback = null;
    }
}
