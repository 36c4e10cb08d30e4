/*
 * Shows the purchasable offers for the current user and drives the purchase of the one they pick.
 * The three offer lists come from the launching intent or, when all are empty, from a fetch by
 * subscription tags or upsell type. updatePurchaseItem picks currentItem and selectedOfferGroup,
 * and onPurchaseItemUpdated either switches to in-app-purchase mode or binds one PurchaseItemRow
 * per offer. A purchase goes through startPurchase (partner-plan prompt, then optional HKID
 * update) and startPaymentActivity (password or in-app purchase). The password result comes back
 * through onActivityResult and ends in onPasswordInputSuccess, which reads the currentItem,
 * selectedOfferGroup, needRedeem and pin stored earlier.
 */
package com.ixletor.tvbmytv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.feature.user.Repository;
import com.ixletor.tvbmytv.feature.user.ResponsePurchasableItem;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.HKIDInputRow;
import com.ixletor.tvbmytv.listrow.recycler.PurchaseItemRow;
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper;
import com.ixletor.tvbmytv.manager.MPMFabHelper;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.RemoteConfigKey;
import com.ixletor.tvbmytv.manager.SubscriptionErrorManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.model.server.PurchaseableItemParams;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class PurchaseListFragment extends TVBRecyclerListFragment {
	private LinearLayout layoutHKID;
	/**
	 * Filled from the HKIDInputRow on each of its button clicks, and sent by startPurchase when
	 * needHKID is true.
	 */
	protected String hkID;
	/**
	 * Set by bindPurchaseableItem: true when the current account has no HKID, which adds the HKID
	 * input and blocks the single-offer auto-start.
	 */
	protected boolean needHKID = false;
	/**
	 * Set in onActivityResult from the PIN screen's non-empty "pin" extra and passed to
	 * PurchaseHelper.purchase for single-item purchases.
	 */
	public String pin;
	protected TVODPurchasableItem currentItem;
	public OfferGroup.Group selectedOfferGroup;
	protected ArrayList<TVODPurchasableItem> purchasableItems;
	public static String MODE_UPSELL = "upsell";
	public static String MODE_SVOD  = PurchaseHelper.getMODE_SVOD();
	public static String MODE_TVOD  = PurchaseHelper.getMODE_TVOD();
	public static String MODE_LINEAR = PurchaseHelper.getMODE_CHANNEL();
	public static String MODE_PAIRING = "pairing";
	public static String MODE_DOWNLOAD = PurchaseHelper.getMODE_SMARTDOWNLOAD();
	public static String MODE_OTHER = "other";
	/**
	 * Starts as Normal and only changeToIAPMode moves it to InAppPurchase, after which the IAP
	 * check in onPurchaseItemUpdated is skipped.
	 */
	protected Mode purchaseMode = Mode.Normal;
	public enum Mode {
		InAppPurchase, Normal
	}

	protected ArrayList<OfferGroup.Group> offerGroupItems = new ArrayList<>();

	protected ArrayList<TVODPurchasableItem> payPerViewOffers = new ArrayList<>();
	private ArrayList<String> targetTags;

	protected boolean needRedeem;
	protected String type;
	protected String trackingLabel;
	protected String programmeId;
	protected String videoId;
	private String upsellType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutRes = R.layout.fragment_purchase_list;

		// Each extra that is absent leaves its field null; every later use of the three offer
		// lists checks for null first.
		purchasableItems = (ArrayList<TVODPurchasableItem>)getFragmentActivity().getIntent().getSerializableExtra("items");
		offerGroupItems = (ArrayList<OfferGroup.Group>)getFragmentActivity().getIntent().getSerializableExtra("offerGroups");
		payPerViewOffers = (ArrayList<TVODPurchasableItem>)getFragmentActivity().getIntent().getSerializableExtra("payPerViewOffers");
		targetTags = (ArrayList<String>) getFragmentActivity().getIntent().getSerializableExtra("targetTags");
		needRedeem = getFragmentActivity().getIntent().getBooleanExtra("needRedeem", false);
		type = getFragmentActivity().getIntent().getStringExtra("type");
		trackingLabel = getFragmentActivity().getIntent().getStringExtra("label");
		programmeId = getFragmentActivity().getIntent().getStringExtra("programmeId");
		videoId = getFragmentActivity().getIntent().getStringExtra("videoId");
		upsellType = getFragmentActivity().getIntent().getStringExtra("upsellType");

		// Both this flag and layoutRes are set before super.onCreateView, and rootView is only
		// read after that call.
		needPullToRefresh = false; //purchase list fragment does not support pull to refresh

		super.onCreateView(inflater, container, savedInstanceState);

		setTitle(App.me.getAppString(R.string.TXT_Buy_Now));
		setBack(true);
		setLeft(R.drawable.btn_nav_back, view -> getActivity().onBackPressed());

		layoutHKID = rootView.findViewById(R.id.layoutHKID);

		// Outside Hong Kong no offers are loaded or bound, so the page stays empty.
		if (!UserSubscriptionManager.isUserInHk()) {
			return rootView;
		}

		// Any non-empty offer list from the intent is used as is; only when all three are empty or
		// missing does it fetch from the network behind a loading indicator.
		if (purchasableItems == null || purchasableItems.isEmpty()) {
			if (offerGroupItems == null || offerGroupItems.isEmpty()) {
				if (payPerViewOffers == null || payPerViewOffers.isEmpty()) {
					getFragmentActivity().showLoading();
					getPurchaseableItem();
				}
				else{
					updatePurchaseItem();
				}
			}
			else{
				updatePurchaseItem();
			}
		}
		else{
			updatePurchaseItem();
		}

		// Runs after the binding above, so needHKID is accurate for the footer height only when
		// items were bound synchronously; after an async fetch it still holds false.
		if (MPMFabHelper.consumeFabPurchaseFlow()) {
			setupMpmFabFooterImage();
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		rootView.setBackgroundColor(this.getResources().getColor(R.color.nav_bar_background_gold));
		super.onViewCreated(view, savedInstanceState);
	}

	public void startPurchase(TVODPurchasableItem offerGroup, OfferGroup.Group initialGroup) {
		startPurchase(offerGroup, initialGroup, true);
	}


	/**
	 * checkCtmPrompt is true for a fresh purchase and false for the retry after the user accepts
	 * the partner-plan prompt, so that prompt appears at most once per attempt.
	 */
	public void startPurchase(TVODPurchasableItem offerGroup, OfferGroup.Group initialGroup, boolean checkCtmPrompt) {

		// The prompt is shown when the item itself, or the first upsell campaign of the chosen
		// group, has ctm_prompt set.
		if (checkCtmPrompt /* to distinguish if it is retry or fresh purchase flow */
				&& ( (offerGroup != null && offerGroup.ctm_prompt)
				|| (initialGroup != null
						&& initialGroup.upsell_campaigns != null
						&& !initialGroup.upsell_campaigns.isEmpty()
						&& initialGroup.upsell_campaigns.get(0).ctm_prompt))) {

			String w = SniperManager.getAppString("ctm_update_mytvsuper_confirm", "明白並繼續");

			String[] options = {
				getString(R.string.TXT_Back),
				w
			};

			String ctmPrompt = SniperManager.getAppString("ctm_update_mytvsuper_msg", "你現時持有由合作伙伴提供的 myTV SUPER 月費計劃 , 如你選擇現在 升級你的 myTV SUPER 服務 , 請 聯絡相關合作伙伴取消原有計劃。");

			// Choosing the Back option closes the dialog and nothing more happens; only the
			// confirm text restarts the flow with the prompt check off.
			UtilDialog.getInstance().showGeneralDialog(getActivity(), ctmPrompt, UtilDialog.getInstance().getOptionList(options), selected -> {
				String w1 = w;
				if (selected.equalsIgnoreCase(w1)) {
					startPurchase(offerGroup, initialGroup, false);
				}
			});

			return;
		}


		// Stored here because onPasswordInputSuccess reads both later, after the password screen
		// returns. offerGroup must be non-null past this point, since its code is read next.
		this.currentItem = offerGroup;
		this.selectedOfferGroup = initialGroup;
		PaymentManager.updateTrackingId(offerGroup.code);
		if (needHKID) {
			// The first callback toggles the loading indicator and the second reports the result;
			// on failure the flow simply stops here.
			PurchaseHelper.updateHkId(getContext(), hkID, isLoading -> {
				if (isLoading) {
					getFragmentActivity().showLoading();
				} else {
					getFragmentActivity().hideLoading();
				}
				return null;
			}, isSuccess -> {
				if (isSuccess) {
					// The HKID is cached only after the server accepts it, and only then does
					// payment start.
					UserSubscriptionManager.setHKID(hkID);
					startPaymentActivity(offerGroup);
				}
				return null;
			});
		}
		else{
			startPaymentActivity(offerGroup);
		}
	}

	@Override
	public void onReload() {
		getPurchaseableItem();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void _onRowBtnClick(View v, BaseRecyclerRow row, Bundle bundle) {
		// An HKIDInputRow click only captures the typed HKID; it does not start anything.
		if (row instanceof HKIDInputRow) {
			hkID = ((HKIDInputRow) row).getHKID();
		}

		if (row instanceof PurchaseItemRow) {

			final TVODPurchasableItem target = (TVODPurchasableItem) bundle.getSerializable("target");
			OfferGroup.Group offerGroup = (OfferGroup.Group) bundle.getSerializable("offerGroup");
			String act = bundle.getString("action");

			// A purchase action starts the flow; any other action on a PurchaseItemRow toggles the
			// row's detail section.
			if (PurchaseItemRow.ACTION_PURCHASE.equals(act)) {

				onRowBtnClicked(target);
				PaymentManager.updateTrackingItemCode(target.code);
				TrackingManager.startTrack(getActivity(), PaymentManager.getPurchaseTrackingMap(TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "purchase", "type", "purchaseFlow/"+PaymentManager.getTrackingType()+"/purchaseStart", "utmlineitemID", DeepLinkManager.deepLink != null ? DeepLinkManager.deepLink.lineitemid : "")));

				startPurchase(target, offerGroup);

			} else {

				PurchaseItemRow purchaseItemRow = (PurchaseItemRow) row;
				purchaseItemRow.toggleInfo();

				if (purchaseItemRow.getShowInfo()) {
					PaymentManager.updateTrackingItemCode(target.code);
					// The 50 ms delay lets the expanded row lay out before scrolling 30 dp further
					// to reveal the new detail text.
					recyclerView.postDelayed(new Runnable() {

						@Override
						public void run() {
							recyclerView.scrollBy(0, App.dpToPx(30));
						}
					}, 50);

					TrackingManager.startTrack(getActivity(), PaymentManager.getPurchaseTrackingMap(TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "detail", "type", "purchaseFlow/"+PaymentManager.getTrackingType()+"/purchaseStart", "utmlineitemID", DeepLinkManager.deepLink != null ? DeepLinkManager.deepLink.lineitemid : "")));
				}

				// Refreshes the whole list so the toggled row redraws with or without its details.
				listAdapter.notifyDataSetChangedWithAdRow();
			}
		}

	}

	protected void startPaymentActivity(TVODPurchasableItem currentItem) {
		// Items that bypass the debit method never reach payment; they are routed through
		// SubscriptionErrorManager with the "by_pass_is_true" message.
		if(currentItem.bypass_debit_method){
			SubscriptionErrorManager.checkVideoPathByErrorCode("", SniperManager.getAppString("by_pass_is_true"), SniperManager.getAppString("by_pass_is_true"));
		} else {
			// Without a Google product id, or when redeeming, the password screen is shown; its
			// result arrives in onActivityResult with App.CODE_PIN.
			if (TextUtils.isEmpty(this.currentItem.google_product_id) || needRedeem) {
				PurchaseHelper.showInputPassword(PurchaseListFragment.this, this.currentItem, needRedeem);
			} else {
				setupIAPPurchase(currentItem, selectedOfferGroup);
			}
		}
	}

	protected void setupIAPPurchase(TVODPurchasableItem currentItem, OfferGroup.Group selectedOfferGroup) {

		// The payment method comes from the stored currentItem, while the item and group passed in
		// go to the in-app purchase helper.
		PurchaseHelper.setupIAPPurchase(PurchaseListFragment.this, this.currentItem.getSinglePaymentMethod(), currentItem, selectedOfferGroup, null, null, isLoading -> {
			if (isLoading) {
				getFragmentActivity().showLoading();
			} else {
				getFragmentActivity().hideLoading();
			}
			return null;
		});
	}

	public void getPurchaseableItem() {
		// In in-app-purchase mode, an item that lacks a Google product id is reloaded by its code
		// so an IAP-ready version can replace the list.
		if (this.currentItem != null && purchaseMode == Mode.InAppPurchase && TextUtils.isEmpty(currentItem.google_product_id)) {
			getPurchaseableItemByCode(currentItem);
		} else if ((targetTags!= null && targetTags.size() > 0) || upsellType != null) {
			// Both callbacks check getFragmentActivity() first, since the fragment may already be
			// detached when the response arrives.
			UserSubscriptionManager.getPurchaseableDataBySubscriptionTag(targetTags, upsellType, new UserSubscriptionManager.GetPurchaseDataCallback() {

				@Override
				public void onPurchaseItemReady(ResponsePurchaseableData data) {
					if (getFragmentActivity() != null) {
						getFragmentActivity().hideLoading();

						purchasableItems = data.getNormalOffer();
						offerGroupItems = data.getOfferGroup();
						payPerViewOffers = data.getPayPerViewOffer();
						updatePurchaseItem();
					}
				}

				@Override
				public void onPurchaseItemFail() {
					if (getFragmentActivity() != null) {
						getFragmentActivity().hideLoading();
						Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
					}
				}
			});
		}
		else{
			if(getFragmentActivity() != null) {
				getFragmentActivity().hideLoading();
			}
			// With no tags, no upsell type and no IAP reload to do, the user just sees the
			// no-campaign message.
			Common.showMessageDialog(App.curAct, SniperManager.getAppString("no_available_campapign"), null);
		}
	}

	private void getPurchaseableItemByCode(TVODPurchasableItem currentItem) {
		Repository.Api api = Repository.getBossInstance();
		api.getPurchaseableItemByCode("YOUR_BOSS_APP_ID", App.getToken(), new PurchaseableItemParams(currentItem.code, true)).
			enqueue(new retrofit2.Callback<ResponsePurchasableItem>() {
				@Override
				public void onResponse(Call<ResponsePurchasableItem> call, Response<ResponsePurchasableItem> response) {
					// On an unsuccessful response the old list is kept, and updatePurchaseItem
					// still runs and rebinds it.
					if (response.isSuccessful() && response.body() != null) {
						purchasableItems = response.body().purchasable_items;
					}
					updatePurchaseItem();
				}

				@Override
				public void onFailure(Call<ResponsePurchasableItem> call, Throwable t) {
					if (getFragmentActivity() != null) {
						getFragmentActivity().hideLoading();
						Common.showMessageDialog(PurchaseListFragment.this.getActivity(), App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
					}
				}
			});
	}

	/**
	 * Later lists override earlier ones: with normal items [A], a group whose first campaign is B,
	 * and pay-per-view [C], currentItem ends as C; without C it ends as B. selectedOfferGroup is
	 * set only when offer groups exist and is otherwise left as it was.
	 */
	protected void updatePurchaseItem() {
		if (purchasableItems != null && !purchasableItems.isEmpty())
			this.currentItem = purchasableItems.get(0);

		if (this.offerGroupItems != null && !this.offerGroupItems.isEmpty()) {
			OfferGroup.Group offerGroup = offerGroupItems.get(0);
			this.selectedOfferGroup = offerGroup;

			if (offerGroup.upsell_campaigns != null && offerGroup.upsell_campaigns.size() > 0) {
				currentItem = offerGroup.upsell_campaigns.get(0);
			}

		}

		if (payPerViewOffers != null && !payPerViewOffers.isEmpty())
			this.currentItem = payPerViewOffers.get(0);

		onPurchaseItemUpdated();
	}

	protected void onPurchaseItemUpdated() {
		if (getFragmentActivity() != null) {
			getFragmentActivity().hideLoading();
		}
		// changeToIAPMode sets the mode before it calls back here, so with a non-null currentItem
		// this recursion ends after one more pass, which binds in IAP mode.
		if (purchaseMode != Mode.InAppPurchase && needIAPPurchase()) {
			changeToIAPMode();
		}
		else{
			startTrackPv();

			bindPurchaseableItem(purchaseMode);
		}
	}

	public void bindPurchaseableItem(final Mode mode) {
		// While the Youku dialog is showing, the single-offer auto-start below is suppressed.
		boolean noYoukuPrompt = true;

		if (PurchaseListFragmentExtensionKt.needYoukuPrompt(this)) {
			noYoukuPrompt = false;
			PurchaseListFragmentExtensionKt.showYoukuDialog(this);
		}

		getFragmentActivity().hideLoading();

		// Rows are rebuilt from scratch in a fixed order: pay-per-view offers, then offer groups
		// (each shown by its first upsell campaign), then normal items.
		rows.clear();

		if (payPerViewOffers != null) {
			for (TVODPurchasableItem offerGroup : payPerViewOffers) {
				rows.add(new PurchaseItemRow(offerGroup, null).setMode(mode).setIsRedeem(this.needRedeem));
			}
		}

		if (offerGroupItems != null) {
			for (OfferGroup.Group offerGroup : offerGroupItems) {
				// Offer-group rows carry their group, so a tap passes it to startPurchase; the
				// redeem flag is set only on the other two row kinds.
				rows.add(new PurchaseItemRow(offerGroup.upsell_campaigns.get(0), offerGroup).setMode(mode));
			}
		}

		if (purchasableItems != null) {
			for (TVODPurchasableItem offerGroup : purchasableItems) {
				rows.add(new PurchaseItemRow(offerGroup, null).setMode(mode).setIsRedeem(this.needRedeem));
			}
		}
		// default HKID

		if (BossUserAccountExtensionKt.hasHKId(UserAccountHelper.Companion.getCurrentBossAccount())) {
			needHKID = false;
		} else {
			needHKID = true;

			// The HKID input is added to layoutHKID outside the recycler list, so it is not part
			// of rows and does not count toward the single-row check below.
			HKIDInputRow hkidInputRow = new HKIDInputRow();
			HKIDInputRow.Holder holder = (HKIDInputRow.Holder) hkidInputRow.onCreateViewHolder(layoutHKID);
			hkidInputRow.bindViewHolderData(holder, 0, event);
			layoutHKID.addView(holder.itemView);
		}

		// The no-campaign message is shown, and the empty list is still refreshed.
		if (rows.isEmpty()){
			Common.showMessageDialog(App.curAct, SniperManager.getAppString("no_available_campapign"), null);
		}

		listAdapter.notifyDataSetChangedWithAdRow();

		// With exactly one offer, no HKID needed and no Youku prompt, Normal mode buys it right
		// away, with the same hook, tracking and start call as a tap on its purchase button.
		if (rows.size() == 1 && !needHKID && noYoukuPrompt) {
			PurchaseItemRow row = ((PurchaseItemRow) rows.get(0));
			TVODPurchasableItem offerGroup = row.getTarget();
			if (mode.equals(Mode.Normal)) {

				OfferGroup.Group initialGroup = row.getOfferGroup();
				onRowBtnClicked(row.getTarget());
				PaymentManager.updateTrackingItemCode(offerGroup.code);
				TrackingManager.startTrack(getActivity(), PaymentManager.getPurchaseTrackingMap(TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "purchase", "type", "purchaseFlow/"+PaymentManager.getTrackingType()+"/purchaseStart", "utmlineitemID", DeepLinkManager.deepLink != null ? DeepLinkManager.deepLink.lineitemid : "")));
				startPurchase(offerGroup, initialGroup);
			}
		}
	}

	protected void onPasswordInputSuccess() {

		// Redeeming always overrides the item's own payment method.
		String paymentMethod = this.currentItem.getSinglePaymentMethod();

		if(needRedeem){
			paymentMethod = "PAYMENT_REDEEM";
		}

		// A chosen offer group is bought through purchaseOfferGroup without the PIN; otherwise the
		// single item is bought with the stored pin.
		if (this.selectedOfferGroup != null) {
			PurchaseHelper.purchaseOfferGroup(PurchaseListFragment.this, paymentMethod, this.selectedOfferGroup, this.currentItem, isLoading -> {
				if (isLoading) {
					getFragmentActivity().showLoading();
				} else {
					getFragmentActivity().hideLoading();
				}
				return null;
			}, (isSuccess, errorCode, errorMessage) -> {
				if (!isSuccess) {
					PurchaseHelper.displayPurchaseError(errorCode, errorMessage, false);
				}
				return null;
			});
		} else {
			PurchaseHelper.purchase(PurchaseListFragment.this, paymentMethod, this.currentItem, pin, null, true, isLoading -> {
				if (isLoading) {
					getFragmentActivity().showLoading();
				} else {
					getFragmentActivity().hideLoading();
				}
				return null;
			}, (isSuccess, errorCode, errorMessage) -> {
				if (!isSuccess) {
					PurchaseHelper.displayPurchaseError(errorCode, errorMessage, false);
				}
				return null;
			});
		}
	}

	@Override
	public String getAdUnit(String productCode) {
		// Returns an empty ad unit and an empty bundle below, for every product code.
		return "";
	}

	@Override
	public Bundle getAdBundle(String productCode) {
		return new Bundle();
	}

	@Override
	public void onInitRowType(ArrayList<String> listRowType) {
		// Registers the row type names this list can show.
		listRowType.add("HKIDInputRow");
		listRowType.add("PurchaseItemRow");
		listRowType.add("EmptyRow");
		listRowType.add("TextRow");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When payment reports that a refresh is needed, the host activity returns RESULT_OK and
		// finishes; the PIN check and the super call below still run.
		if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
		if (requestCode == App.CODE_PIN && resultCode == Activity.RESULT_OK) {
			// The purchase continues only when the password screen reports success; an empty pin
			// keeps any earlier value.
			if (data.getExtras() != null && data.getExtras().getBoolean("checkPasswordSuccess")) {
				String pin = data.getExtras().getString("pin");
				if (!TextUtils.isEmpty(pin)) {
					this.pin = pin;
				}

				onPasswordInputSuccess();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called just before a purchase starts, from a tap or the single-offer auto-start; the base
	 * version does nothing.
	 */
	public void onRowBtnClicked(TVODPurchasableItem tvodPurchasableItem) {
		// Do nothing by default.
	}

	protected void startTrackPv() {
		// The path is set on every bind, but purchase-flow tracking starts once per fragment, and
		// only when currentItem exists.
		StateManager.setPath("camplist");
		if (!isTrackingInited) {
			isTrackingInited = true;
			if (currentItem != null) {
				PaymentManager.startPurchaseFlow(getActivity(), type, trackingLabel, PurchaseHelper.getPurchaseItemCodeList(payPerViewOffers, offerGroupItems, purchasableItems), StateManager.getScreenName(), !currentItem.isTVOD(), needRedeem, false, programmeId, videoId);
			}
		}
	}

	/**
	 * Checks only the first entry of the first non-empty source, in the order normal items,
	 * offer-group campaigns, pay-per-view. This is not the order used by updatePurchaseItem. With
	 * all sources empty it returns true.
	 */
	private boolean needIAPPurchase() {
		if (purchasableItems != null && !purchasableItems.isEmpty()) {
			return !purchasableItems.get(0).isPaymentMethodMatchUser();
		} else if (offerGroupItems != null && !offerGroupItems.isEmpty() && offerGroupItems.get(0).upsell_campaigns != null && !offerGroupItems.get(0).upsell_campaigns.isEmpty()) {
			return !offerGroupItems.get(0).upsell_campaigns.get(0).isPaymentMethodMatchUser();
		} else if (payPerViewOffers != null && !payPerViewOffers.isEmpty()) {
			return !payPerViewOffers.get(0).isPaymentMethodMatchUser();
		}
		return true;
	}

	public void changeToIAPMode() {
		purchaseMode = Mode.InAppPurchase;
		// Without a current item the data is refetched, which in IAP mode reaches the tag or
		// upsell request or the no-campaign message, because the reload-by-code branch needs a
		// current item.
		if (this.currentItem != null) {
			onPurchaseItemUpdated();
		}
		else {
			getPurchaseableItem();
		}
	}

	/**
	 * Set by startTrackPv so the purchase-flow tracking call is made at most once per fragment
	 * instance.
	 */
	boolean isTrackingInited = false;

	private void setupMpmFabFooterImage() {
		ImageView mpmFabCampaignFooter = rootView.findViewById(R.id.mpm_fab_campaign_footer);
		ViewGroup.LayoutParams layoutParams = mpmFabCampaignFooter.getLayoutParams();
		// One third of the screen height, less 20 dp while the HKID input shows; for example a
		// 1920 px screen gives 640 px before that reduction.
		double height = App.screenHeight() / 3.0;
		if (needHKID) {
			height -= App.dpToPx(20);
		}
		layoutParams.height = (int) height;
		mpmFabCampaignFooter.setVisibility(View.VISIBLE);
		// The footer image URL comes from remote config and is loaded into the now-visible view by
		// Glide.
		String remoteValue = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_MPM_CAMPAIGN_FOOTER_URL);
		Glide.with(mpmFabCampaignFooter)
				.load(remoteValue)
				.into(mpmFabCampaignFooter);
	}
}
