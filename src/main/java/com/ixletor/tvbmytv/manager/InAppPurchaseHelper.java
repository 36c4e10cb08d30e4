package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.upsell.ResponsePurchase;
import com.ixletor.tvbmytv.feature.user.Repository;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.model.server.InAppPurchaseParams;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Google Play in-app purchases through the Play Billing library: connect, look up the item's
 * product, run the Play purchase sheet, then hand the purchase token to BOSS
 * (POST /frontend/google_iap/purchase) and only after BOSS accepts it acknowledge (subscriptions)
 * or consume (one-time products) the purchase and report success. Without the Play Store the
 * connection fails (BILLING_UNAVAILABLE or a lost service) and the purchase ends in
 * onIAPPurchaseFailed: nothing is paid.
 */
public class InAppPurchaseHelper {
    private static final String TAG = "InAppPurchaseHelper";

    /** BillingResponseCode.BILLING_UNAVAILABLE, the code reported when Play cannot be reached. */
    public static final String BILLING_UNAVAILABLE = String.valueOf(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
    /** Reported when the connection to Play is lost before the purchase finished. */
    public static final String SERVICE_DISCONNECTED = String.valueOf(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
    /** Reported when the item has no Google product or Play does not know it. */
    public static final String ITEM_UNAVAILABLE = String.valueOf(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
    /** Reported when BOSS does not accept the purchase token. */
    public static final String SERVER_REFUSED = "SERVER_REFUSED";

    public interface IAPCallback {
        void onIAPPurchaseSuccess();

        void onIAPPurchaseFailed(String errorCode, String errorMessage);

        void onIAPPurchaseProcessing();

        void onIAPStopped();
    }

    private static InAppPurchaseHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IAPCallback iapCallback;
    private BillingClient billingClient;

    // The purchase under way
    private TVODPurchasableItem item;
    private OfferGroup.Group offerGroup;
    private String skuType;
    private String videoId;
    private String emojiPackId;
    private boolean finished;

    public static synchronized InAppPurchaseHelper getInstance() {
        if (instance == null) instance = new InAppPurchaseHelper();
        return instance;
    }

    public void setIapCallback(IAPCallback iapCallback) {
        this.iapCallback = iapCallback;
    }

    /**
     * Starts buying the item (or the offer group's first campaign) on Google Play; skuType is
     * "subs" or "inapp" as TVODPurchasableItem.getIAPSKUType gives it. The outcome reaches the
     * callback set before, on the main thread.
     */
    public void initialBillingClient(TVODPurchasableItem item, OfferGroup.Group offerGroup, String skuType, String videoId, String emojiPackId) {
        endConnection();
        this.item = item != null ? item
                : (offerGroup != null && offerGroup.upsell_campaigns != null && !offerGroup.upsell_campaigns.isEmpty() ? offerGroup.upsell_campaigns.get(0) : null);
        this.offerGroup = offerGroup;
        this.skuType = BillingClient.ProductType.INAPP.equals(skuType) ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
        this.videoId = videoId;
        this.emojiPackId = emojiPackId;
        this.finished = false;

        if (this.item == null || TextUtils.isEmpty(this.item.google_product_id)) {
            fail(ITEM_UNAVAILABLE, "No Google Play product for this item.");
            return;
        }
        Context context = App.me != null ? App.me : App.context;
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(String.valueOf(result.getResponseCode()), result.getDebugMessage());
                    return;
                }
                queryProduct();
            }

            @Override
            public void onBillingServiceDisconnected() {
                fail(SERVICE_DISCONNECTED, "Billing service disconnected.");
            }
        });
    }

    private void queryProduct() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(item.google_product_id)
                        .setProductType(skuType)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                fail(result.getResponseCode() == BillingClient.BillingResponseCode.OK ? ITEM_UNAVAILABLE : String.valueOf(result.getResponseCode()),
                        result.getDebugMessage());
                return;
            }
            mainHandler.post(() -> launch(details.get(0)));
        });
    }

    private void launch(ProductDetails details) {
        Activity activity = App.curAct;
        if (activity == null || activity.isFinishing()) {
            stopped();
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            product.setOfferToken(offers.get(0).getOfferToken());
        }
        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(product.build()))
                .build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            fail(String.valueOf(result.getResponseCode()), result.getDebugMessage());
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = (result, purchases) -> {
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            stopped();
            return;
        }
        if (code != BillingClient.BillingResponseCode.OK || purchases == null) {
            fail(String.valueOf(code), result.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                confirmWithServer(purchase);
                return;
            }
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                post(() -> {
                    if (iapCallback != null) iapCallback.onIAPPurchaseProcessing();
                });
                return;
            }
        }
        stopped();
    };

    /** BOSS records the purchase; only then is it acknowledged or consumed on Play. */
    private void confirmWithServer(Purchase purchase) {
        post(() -> {
            if (iapCallback != null) iapCallback.onIAPPurchaseProcessing();
        });
        InAppPurchaseParams params = new InAppPurchaseParams(item.google_product_id, purchase.getPurchaseToken(), item, videoId, emojiPackId);
        if (offerGroup != null) {
            params.offer_group_id = String.valueOf(offerGroup.id);
        }
        Repository.getBossInstance().consumeInAppPurchase("YOUR_BOSS_CLIENT_TOKEN", App.getToken(), params)
                .enqueue(new Callback<ResponsePurchase>() {
                    @Override
                    public void onResponse(Call<ResponsePurchase> call, Response<ResponsePurchase> response) {
                        if (!response.isSuccessful()) {
                            fail(SERVER_REFUSED, "Purchase not accepted (" + response.code() + ").");
                            return;
                        }
                        finishOnPlay(purchase);
                    }

                    @Override
                    public void onFailure(Call<ResponsePurchase> call, Throwable t) {
                        fail(SERVER_REFUSED, String.valueOf(t.getMessage()));
                    }
                });
    }

    private void finishOnPlay(Purchase purchase) {
        if (BillingClient.ProductType.INAPP.equals(skuType)) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    (result, token) -> succeed());
        } else if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    result -> succeed());
        } else {
            succeed();
        }
    }

    private void succeed() {
        post(() -> {
            if (finished) return;
            finished = true;
            if (iapCallback != null) iapCallback.onIAPPurchaseSuccess();
        });
    }

    private void stopped() {
        post(() -> {
            if (finished) return;
            finished = true;
            if (iapCallback != null) iapCallback.onIAPStopped();
            endConnection();
        });
    }

    private void fail(String code, String message) {
        Log.w(TAG, "purchase failed " + code + " " + message);
        post(() -> {
            if (finished) return;
            finished = true;
            if (iapCallback != null) iapCallback.onIAPPurchaseFailed(code, message == null ? "" : message);
            endConnection();
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void endConnection() {
        if (billingClient != null) {
            try {
                billingClient.endConnection();
            } catch (Exception ignored) {
            }
            billingClient = null;
        }
    }

    public void release() {
        iapCallback = null;
        endConnection();
    }
}
