/*
 * Loads purchasable download offers from the backend according to the mode extra, and shows them
 * through the parent list fragment. Purchase, tracking and in-app billing steps go through
 * PurchaseHelper and PaymentManager. In the combined mode the monthly request runs first and then
 * chains a pay-per-download request. Both append into the shared purchasableItems list, and only
 * the second callback binds the merged list. Single modes bind one response directly and replace
 * the list.
 */
package com.ixletor.tvbmytv.feature.purchase;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.user.Repository;
import com.ixletor.tvbmytv.feature.user.ResponsePurchasableItem;
import com.ixletor.tvbmytv.fragment.PurchaseListFragment;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.model.server.PurchaseableItemParams;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseDownloadListFragment extends PurchaseListFragment {
    private String mode = "";
    private String episodeId;
    @Override
    public void getPurchaseableItem() {
        // Mode and episodeId come from the hosting activity's intent. A missing or unknown mode
        // falls through to the pay-per-download branch, because equals on a literal tolerates
        // null.
        mode = getActivity().getIntent().getStringExtra("mode");
        episodeId = getActivity().getIntent().getStringExtra("episodeId");
        if ("MODE_PURCHASE_ALL".equals(mode)) {
            // Starts an empty list so the two chained requests can accumulate into it.
            purchasableItems = new ArrayList<>();
            getMonthlySubscriptionItem(false);
        } else if ("MODE_PURCHASE_MONTHLY".equals(mode)) {
            getMonthlySubscriptionItem(true);
        } else {
            getPayPerDownloadSubscriptionItem(true);
        }
    }

    /**
     * With bindDataNow false, the monthly response is only appended and the pay-per-download fetch
     * is started; that second request's handler does the binding.
     */
    private void getMonthlySubscriptionItem(boolean bindDataNow) {
        PurchaseableItemParams params = new PurchaseableItemParams(purchaseMode == Mode.InAppPurchase);
        Repository.getBossInstance().getPurchaseableItemMonthlySubscription("YOUR_API_KEY", App.getToken(), params).enqueue(new Callback<ResponsePurchasableItem>() {
            @Override
            public void onResponse(Call<ResponsePurchasableItem> call, Response<ResponsePurchasableItem> response) {
                if (bindDataNow) {
                    bindData(call, response);
                } else {
                    getPayPerDownloadSubscriptionItem(false);
                    purchasableItems.addAll(response.body().purchasable_items);
                }
            }

            @Override
            public void onFailure(Call<ResponsePurchasableItem> call, Throwable t) {
                // After a failure the chain still continues to pay-per-download, so the combined
                // mode can show the other offers. The error dialog appears only in monthly-only
                // mode.
                if (getFragmentActivity() != null) {
                    getFragmentActivity().hideLoading();

                    getPayPerDownloadSubscriptionItem(false);

                    if (bindDataNow) {
                        Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
                    }
                }
            }
        });
    }

    private void getPayPerDownloadSubscriptionItem(boolean bindDataNow) {
        PurchaseableItemParams params = new PurchaseableItemParams(purchaseMode == Mode.InAppPurchase);
        Repository.getBossInstance().getPurchaseableItemPayPerDownload("YOUR_API_KEY", App.getToken(), params).enqueue(new Callback<ResponsePurchasableItem>() {
            @Override
            public void onResponse(Call<ResponsePurchasableItem> call, Response<ResponsePurchasableItem> response) {
                if (bindDataNow) {
                    bindData(call, response);
                } else {
                    // Appends to the list gathered by the monthly step, then binds the merged
                    // result.
                    purchasableItems.addAll(response.body().purchasable_items);
                    bindAllData();
                }
            }

            @Override
            public void onFailure(Call<ResponsePurchasableItem> call, Throwable t) {
                if (getFragmentActivity() != null) {
                    getFragmentActivity().hideLoading();

                    if (bindDataNow) {
                        Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
                    }else{
                        // In the combined mode a failure here still binds whatever the monthly
                        // step collected.
                        bindAllData();
                    }
                }
            }
        });
    }

    /**
     * Shared end of the combined chain: a non-empty list refreshes the rows, while an empty one
     * shows the no-campaign dialog.
     */
    private void bindAllData(){
        if (getFragmentActivity()!=null) {
            getFragmentActivity().hideLoading();
        }

        if (purchasableItems.size()>0) {
            onPurchaseItemUpdated();
        }else{
            Common.showMessageDialog(getActivity(), SniperManager.getAppString("no_available_campapign"), null);
        }
    }

    /**
     * Single-mode binding replaces the list rather than appending to it. An unsuccessful response
     * or a null body only hides loading and shows nothing.
     */
    private void bindData(Call<ResponsePurchasableItem> call, Response<ResponsePurchasableItem> response) {
        if (getFragmentActivity()!=null) {
            getFragmentActivity().hideLoading();
        }

        if (response != null && response.isSuccessful() && response.body() != null) {
            if (response.body().purchasable_items != null && response.body().purchasable_items.size() > 0) {
                purchasableItems = response.body().purchasable_items;
                onPurchaseItemUpdated();
            } else {
                Common.showMessageDialog(getActivity(), SniperManager.getAppString("no_available_campapign"), null);
            }
        }
    }

    @Override
    public void onRowBtnClicked(TVODPurchasableItem item) {
        // Records the purchase button click, tagged with the current episodeId as the video ID.
        TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
                "event", "btnClick",
                "resID", "purchase",
                "type", "downloadCampaign",
                "videoID", episodeId));
    }

    @Override
    protected void startTrackPv() {
        StateManager.setPath("camplist");
        // The product code prefers the selected item, then the first listed item, and falls back
        // to an empty string when the list is empty.
        String productCode = currentItem != null ? currentItem.code : purchasableItems.size() > 0 ? purchasableItems.get(0).code : "";
        PaymentManager.startPurchaseFlow(getActivity(), type, trackingLabel, productCode, StateManager.getScreenName(), false, false, true, programmeId, "");
    }

    @Override
    protected void onPasswordInputSuccess() {
        String paymentMethod = currentItem.getSinglePaymentMethod();
        // needRedeem replaces the item's own payment method with PAYMENT_REDEEM. The first
        // callback toggles the loading overlay, and the second shows an error only when isSuccess
        // is false.
        PurchaseHelper.purchase(PurchaseDownloadListFragment.this, needRedeem ? "PAYMENT_REDEEM" : paymentMethod, currentItem, pin, episodeId, true, isLoading -> {
            if(isLoading) {
                getFragmentActivity().showLoading();
            } else {
                getFragmentActivity().hideLoading();
            }
            return null;
        }, (isSuccess, code, message) -> {
            if (!isSuccess)
                PurchaseHelper.displayPurchaseError(code, message, false);
            return null;
        });
    }

    @Override
    protected void setupIAPPurchase(TVODPurchasableItem purchasableItem, OfferGroup.Group offerGroup) {
        // Hands in-app billing to PurchaseHelper with the selected item's payment method and the
        // episodeId, toggling the loading overlay through the callback.
        PurchaseHelper.setupIAPPurchase(this, currentItem.getSinglePaymentMethod(), purchasableItem, offerGroup, episodeId,null, (isLoading) -> {
            if (isLoading) {
                getFragmentActivity().showLoading();
            } else {
                getFragmentActivity().hideLoading();
            }
            return null;
        });
    }
}
