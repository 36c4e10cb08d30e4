/*
 * Shows a screen of purchasable offers that it loads from a backend call and lays out in child
 * fragments. onViewCreated reads the fragment arguments, wires the close button and starts a fetch
 * through getUpSellOffer. When the response arrives, selected items that match an offer group are
 * marked and removed from the selection. The offer lists are then stored in a ProfileDataHolder
 * field. initialFragment builds one or two ProfileMainScreenSingleFragment children for the device
 * and orientation, and setView sets the background and the empty-state text. A configuration
 * change reuses the stored holder, or fetches again if none was stored.
 */
package com.ixletor.tvbmytv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.TVBDrawerFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.feature.user.Repository;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.feature.user.ResponseUserProfilePicAndBackground;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.UpSellPurchasableItem;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;
import com.cydara.mytvsuper.databinding.FragmentProfileMainScreenPhoneBinding;
import com.cydara.mytvsuper.databinding.FragmentProfileMainScreenTabletBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileMainScreenFragment extends TVBFragment {

	/**
	 * The layout slot a child fragment fills: PHONE and TABLET_PORTRAIT use a single pane, while
	 * tablet landscape splits the screen into a left and a right pane.
	 */
	public enum AdapterMode  {
		PHONE,
		TABLET_PORTRAIT,
		TABLET_LANDSCAPE_LEFT,
		TABLET_LANDSCAPE_RIGHT
	}

	/**
	 * Returns 1 only when lhs needs campaign quota and has none left, and 0 otherwise. It never
	 * returns a negative value and never reads rhs.
	 */
	private static class QuotaComparator implements Comparator<TVODPurchasableItem>  {
		
		@Override
		public int compare(TVODPurchasableItem lhs, TVODPurchasableItem rhs) {
			if (lhs.isNeedCampaignQuota()) {
				if (!lhs.isQuotaRemained()) {
					return 1;
				}
			}
			return 0;
		}
	}
	
	
	/**
	 * Carries the two lists that the child fragments render, and the fixed row counts they add
	 * around them.
	 */
	static class ProfileDataHolder implements Serializable {

		static final int ITEM_COUNT_USER_INFO = 1;
		static final int ITEM_COUNT_PURCHASE_HEADER = 1;
		static final int ITEM_COUNT_PROFILE = 1;
		/**
		 * Three fixed rows (user info, purchase header and profile) come before the offer rows in
		 * single-pane modes. Tablet landscape keeps only the header row.
		 */
		static final int BASIC_ITEM_COUNT = ITEM_COUNT_USER_INFO
				+ ITEM_COUNT_PURCHASE_HEADER + ITEM_COUNT_PROFILE;
		static final int BASIC_ITEM_COUNT_TABLET_LANDSCAPE = ITEM_COUNT_PURCHASE_HEADER;

		/**
		 * Null until a response has been applied, so getItemCount and setView need it filled
		 * first.
		 */
		List<TVODPurchasableItem> purchasableItems;
		List<OfferGroup.Group> offerGroup = new ArrayList<>();



		/**
		 * Example with 2 offer groups and 5 normal offers: LEFT gives 1+1 = 2, RIGHT gives 1+2+5 =
		 * 8, and PHONE or TABLET_PORTRAIT gives 3+2+5 = 10.
		 */
		int getItemCount(AdapterMode adapterMode) {
			if (adapterMode == AdapterMode.TABLET_LANDSCAPE_LEFT) {
				return BASIC_ITEM_COUNT_TABLET_LANDSCAPE + 1;
			}
			if (adapterMode == AdapterMode.TABLET_LANDSCAPE_RIGHT) {
				return BASIC_ITEM_COUNT_TABLET_LANDSCAPE + offerGroup.size() + this.purchasableItems.size();
			}
			return BASIC_ITEM_COUNT + offerGroup.size() + this.purchasableItems.size();
		}

		/**
		 * Gives each child its own holder object, but both fields point at the same list instances
		 * as this holder.
		 */
		ProfileDataHolder copy() {
			ProfileDataHolder holder = new ProfileDataHolder();
			holder.purchasableItems=this.purchasableItems;
			holder.offerGroup = this.offerGroup;
			return holder;
		}
	}


	private FragmentProfileMainScreenTabletBinding tabletBinding;
	private FragmentProfileMainScreenPhoneBinding phoneBinding;
	private ProfileDataHolder dataHolder;

	/**
	 * The keys used here are the ones onViewCreated reads back.
	 */
	public static ProfileMainScreenFragment newInstance(ArrayList<TVODPurchasableItem> purchasables, ArrayList<String> libIds) {
		ProfileMainScreenFragment fragment = new ProfileMainScreenFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("selectedItems", purchasables);
		bundle.putSerializable("libIds", libIds);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Null when the fragment was created without a selection. The close button and the offer
	 * matching in the response both check for that.
	 */
	private ArrayList<TVODPurchasableItem> selectedItems;
	private ArrayList<String> libIds = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Only one of the two bindings is ever inflated. initialFragment and setView choose which
		// binding to touch with the same App.getIsTablet check.
		if (App.getIsTablet()) {
			tabletBinding = FragmentProfileMainScreenTabletBinding.inflate(inflater,
					container, false);
			rootView = tabletBinding.getRoot();
		} else {
			phoneBinding = FragmentProfileMainScreenPhoneBinding.inflate(inflater,
					container, false);
			rootView = phoneBinding.getRoot();
		}

		TrackingManager.startTrackPV(getActivity(), "subscribe");
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		if (getActivity() instanceof TVBDrawerFragmentActivity) {
			((TVBDrawerFragmentActivity) getActivity()).onCatalogUpdated();
		}

		return rootView;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// With no stored data there is nothing to re-lay out, so the offers are fetched again.
		// Otherwise the children are rebuilt from the stored holder for the new orientation.
		if (dataHolder == null) {
			getUpSellOffer();
		} else {
			initialFragment(dataHolder);
			setView(dataHolder);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (getArguments() != null) {
			this.selectedItems = (ArrayList<TVODPurchasableItem>) getArguments().getSerializable("selectedItems");
			if(getArguments().containsKey("libIds"))
				this.libIds = (ArrayList<String>) getArguments().getSerializable("libIds");
		}
		
		// A screen opened with a selection goes back to where it came from, while one opened
		// without a selection goes to home.
		setLeft(R.drawable.btn_nav_close, view1 -> {
            if (selectedItems != null) {
                getFragmentActivity().onBackPressed();
            } else {
                goHome();
            }
        });
		
		getUpSellOffer();

	}
	
	private void getUpSellOffer() {
		showLoading();
		// Each fetch starts from an empty holder, which becomes the field only after a response
		// with a body.
		getPurchaseInfo(new ProfileDataHolder());
	}
	
	private void getPurchaseInfo(ProfileDataHolder dataHolder) {
		Call<ResponsePurchaseableData> getPurchaseInfo = Repository.getBossInstance().getPurchaseableData("YOUR_API_KEY", App.getToken(), new PurchaseableDataParams());
		getPurchaseInfo.enqueue(new Callback<ResponsePurchaseableData>() {
			@Override
			public void onResponse(Call<ResponsePurchaseableData> call, Response<ResponsePurchaseableData> response) {
				if (selectedItems!=null) {
					// Mark selected items that belong to an offer group and drop them from the selection
					List<TVODPurchasableItem> selectedAndRequirePurchase = new ArrayList<>();
					outerLoop:
					for (TVODPurchasableItem item : selectedItems) {
						// If the body is null, the loop falls back to the holder's own offerGroup,
						// which is empty on a fresh holder, so nothing is marked.
						for (OfferGroup.Group group : response.body() != null ? response.body().getOfferGroup() : dataHolder.offerGroup) {
							for (UpSellPurchasableItem upsell : group.upsell_campaigns) {
								if (item.isSameLibGrouping(upsell)) {
									item.isSelected = true;
									group.isSelected = true;
									selectedAndRequirePurchase.add(item);
									// Jumps to the next selected item, so each item is marked and
									// collected at most once, at the first upsell it matches.
									continue outerLoop;
								}
							}
						}
					}

					// After this, selectedItems keeps only items not covered by any offer group,
					// and that trimmed list is what the child fragments receive.
					selectedItems.removeAll(selectedAndRequirePurchase);
				}
				ResponsePurchaseableData body = response.body();
				// With no body, or once the screen has been left, the field holder stays as it was,
				// so a later configuration change fetches again if nothing was ever loaded.
				if (body == null || !isAdded()) {
					hideLoading();
					return;
				}
				dataHolder.purchasableItems = body.getNormalOffer();
				dataHolder.offerGroup = body.getOfferGroup();
				// Stored before the children are built, so a later configuration change can
				// rebuild from it without fetching again.
				ProfileMainScreenFragment.this.dataHolder = dataHolder;
				initialFragment(dataHolder);
				setView(dataHolder);
				hideLoading();
			}

			@Override
			public void onFailure(Call<ResponsePurchaseableData> call, Throwable t) {
				hideLoading();
			}
		});
	}

	/**
	 * Scans the whole list and keeps the last page whose display level and sub-level both match
	 * the user's. It returns null for an empty list or when nothing matches.
	 */
	private ResponseUserProfilePicAndBackground.LaunchPage getLaunchPageByUserDisplayLevel(List<ResponseUserProfilePicAndBackground.LaunchPage> launchPages) {
		ResponseUserProfilePicAndBackground.LaunchPage launchPage = null;
		for (ResponseUserProfilePicAndBackground.LaunchPage item: launchPages) {
			if (UserSubscriptionManager.getUserUiDisplayLevel()==item.ui_display_level
				&& UserSubscriptionManager.getUserUiSubDisplayLevel() == item.ui_sub_display_level) {
				launchPage = item;
			}
		}
		

		return launchPage;
	}


	/**
	 * Tablets choose between a single portrait pane and two landscape panes, and phones always use
	 * the single phone container.
	 */
	private void initialFragment(ProfileDataHolder dataHolder) {
		if (App.getIsTablet()) {
			if (getIsPortrait()) {
				initTabletPortraitView(dataHolder);
			} else {
				initTabletLandscapeView(dataHolder);
			}
		} else {
			initPhoneView(dataHolder);
		}
	}
	
	/**
	 * Compares the current display size. A square display (width equal to height) counts as
	 * landscape.
	 */
	public boolean getIsPortrait() {
		DisplayMetrics metrics = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (metrics.widthPixels < metrics.heightPixels) {
			return true;
		}
		
		return false;
	}
	
	private void initPhoneView(ProfileDataHolder dataHolder) {
		ProfileMainScreenSingleFragment singleFragment = ProfileMainScreenSingleFragment.newInstance(AdapterMode.PHONE, dataHolder.copy(), this.selectedItems, this.libIds);

		replaceFragment(phoneBinding.phoneLayout.getId(), singleFragment);

	}
	
	private void initTabletPortraitView(ProfileDataHolder dataHolder) {
		ProfileMainScreenSingleFragment singleFragment = ProfileMainScreenSingleFragment.newInstance(AdapterMode.TABLET_PORTRAIT, dataHolder.copy(), this.selectedItems, this.libIds);

		replaceFragment(tabletBinding.rightFrameLayout.getId(), singleFragment);
	}
	
	private void initTabletLandscapeView(ProfileDataHolder dataHolder) {
		
		ProfileMainScreenSingleFragment leftFragment = ProfileMainScreenSingleFragment.newInstance(AdapterMode.TABLET_LANDSCAPE_LEFT, dataHolder.copy(), this.selectedItems, this.libIds);

		// Both landscape children get the same data and differ only in mode: LEFT counts 2 rows
		// and RIGHT counts the header plus every offer.
		ProfileMainScreenSingleFragment rightFragment = ProfileMainScreenSingleFragment.newInstance(AdapterMode.TABLET_LANDSCAPE_RIGHT, dataHolder.copy(), this.selectedItems, this.libIds);


		replaceFragment(tabletBinding.leftFrameLayout.getId(), leftFragment);
		replaceFragment(tabletBinding.rightFrameLayout.getId(), rightFragment);
	}
	
	/**
	 * Uses the child fragment manager, so the children belong to this fragment.
	 * commitAllowingStateLoss still lets the replacement run when the response arrives after the
	 * state has been saved.
	 */
	private void replaceFragment(int frameId, Fragment fragment) {
		FragmentManager fragmentManager = getChildFragmentManager(); 
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(frameId, fragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	private void setView(ProfileDataHolder dataHolder) {

		// A total of zero across both lists shows the "no subscription item" text, and any offer
		// hides it.
		int itemCount = dataHolder.offerGroup.size() + dataHolder.purchasableItems.size();

		if (App.getIsTablet()) {
			loadBgImage(tabletBinding.imgBackground);
			tabletBinding.noSubscriptionText.setText(SniperManager.getAppString("launchpage_no_subscription_item"));
			tabletBinding.noSubscriptionText.setVisibility((itemCount == 0 ? View.VISIBLE : View.GONE));

			// In portrait the guideline moves to 0, leaving the right frame, which holds the
			// portrait child, as the only pane. Landscape gives the left pane 40% of the width.
			tabletBinding.guideline.setGuidelinePercent(getIsPortrait() ? 0.0f : 0.4f);
		} else {
			loadBgImage(phoneBinding.imgBackground);
			phoneBinding.noSubscriptionText.setText(SniperManager.getAppString("launchpage_no_subscription_item"));
			phoneBinding.noSubscriptionText.setVisibility((itemCount == 0 ? View.VISIBLE : View.GONE));

		}

		
		
	}
	
	private void loadBgImage(ImageView imgBackground) {
		int uiDisplayLevel = UserSubscriptionManager.getUserUiDisplayLevel();
		int uiSubDisplayLevel = UserSubscriptionManager.getUserUiSubDisplayLevel();
		int imageId = R.drawable.landing_mytv;

		// Display level 1 picks a gold image for sub-level 10 or 20. Any other level picks by
		// sub-level 10, 20 or 21. Unmatched values keep landing_mytv, so level 1 with sub-level 21
		// still gets the default.
		if (uiDisplayLevel == 1) {
			switch (uiSubDisplayLevel) {
				case 10:
					imageId = R.drawable.launch_page_gold;
					break;
				case 20:
					imageId = R.drawable.landing_mytvgold_hkbn;
			}
		} else {
			switch (uiSubDisplayLevel) {
				case 10:
					imageId = R.drawable.landing_mytv;
					break;
				case 20:
					imageId = R.drawable.landing_mytv_hkbn;
					break;
				case 21:
					imageId = R.drawable.landing_mytvsilver_hkbn;
					break;
			}
		}

		imgBackground.setImageResource(imageId);
	}


	@Override
	public void onDetach() {
		// Clears the global home-popup suppression flag whenever this screen leaves its activity.
		App.disableHomePagePopup = false;
		super.onDetach();	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful purchase result sends the user home. Any other result just passes
		// through to the superclass.
		if (requestCode == App.CODE_PURCHASE && resultCode == Activity.RESULT_OK) {
			goHome();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * When a deep link is pending on HomeActivity, that flow takes over. Otherwise a drawer
	 * activity has its menu rebuilt and switches to the home fragment.
	 */
	public void goHome() {
		if ((getActivity() instanceof HomeActivity) && DeepLinkManager.hasDeepLink()) {
			((HomeActivity) getActivity()).checkIsDeeplinkFlowSkipHome();
		} else if (getActivity() instanceof TVBDrawerFragmentActivity) {
			TVBDrawerFragmentActivity activity = (TVBDrawerFragmentActivity) getActivity();
			activity.initMenu();
			activity.onMenuUpdated();
			activity.changeFragment(MenuMode.HOME);
			
			activity.onCatalogUpdated();

		}
	}
	
	/**
	 * Public entry point for a fresh fetch, which shows loading again and replaces the children
	 * once the response arrives.
	 */
	public void reload() {
		getUpSellOffer();
	}
	
}
