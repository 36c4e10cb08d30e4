/*
 * Shows a profile screen as one recycler list built from a shared
 * ProfileMainScreenFragment.ProfileDataHolder, with rows and decoration chosen by the adapter
 * mode. onCreateView reads the four arguments written by newInstance and moves any selected
 * purchasable items to the front of the data holder's list. onResume rebuilds the rows for the
 * mode, sets the list's background and height, and may scroll to the first offer. Campaign and
 * offer clicks start the purchase flow through PaymentManagerKt.handleBuyAction, and a payment
 * result that needs a refresh either closes a programme detail activity or reloads the parent
 * ProfileMainScreenFragment.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.CampaignItemRow;
import com.ixletor.tvbmytv.listrow.recycler.OfferItemRow;
import com.ixletor.tvbmytv.listrow.recycler.ProfileItemDecoration;
import com.ixletor.tvbmytv.listrow.recycler.PurchaseHeaderRow;
import com.ixletor.tvbmytv.listrow.recycler.PurchasedItemRow;
import com.ixletor.tvbmytv.listrow.recycler.UserInfoRow;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.UpSellPurchasableItem;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileMainScreenSingleFragment extends TVBRecyclerListFragment {

    /**
     * Spacing in dp, converted to pixels once for both decorations below.
     */
    private final int itemSpace = 16;
    /**
     * Shared by the PHONE, TABLET_PORTRAIT and TABLET_LANDSCAPE_LEFT modes; the next field serves
     * only TABLET_LANDSCAPE_RIGHT.
     */
    private final ProfileItemDecoration profileItemDecoration = new ProfileItemDecoration(App.dpToPx(itemSpace), ProfileMainScreenFragment.AdapterMode.TABLET_PORTRAIT);
    private final ProfileItemDecoration tabletRightItemDecoration = new ProfileItemDecoration(App.dpToPx(itemSpace), ProfileMainScreenFragment.AdapterMode.TABLET_LANDSCAPE_RIGHT);

    private ProfileMainScreenFragment.AdapterMode adapterMode;
    private ProfileMainScreenFragment.ProfileDataHolder dataHolder;

    /**
     * Items pinned to the top of the offers and flagged as selected; when non-empty, onResume may
     * also scroll to them.
     */
    private ArrayList<TVODPurchasableItem> selectedItems;
    /**
     * Lib ids used to drop offers the selected items already cover, and the fallback lib ids when
     * an offer is bought.
     */
    private ArrayList<String> libIds;

    public ProfileMainScreenSingleFragment() {super();}

    /**
     * All four values travel as Serializable bundle entries under fixed keys that onCreateView
     * reads back with the same names.
     */
    public static ProfileMainScreenSingleFragment newInstance(ProfileMainScreenFragment.AdapterMode adapterMode, ProfileMainScreenFragment.ProfileDataHolder dataHolder, ArrayList<TVODPurchasableItem> selectedItems, ArrayList<String> libIds) {
        ProfileMainScreenSingleFragment fragment = new ProfileMainScreenSingleFragment();
        Bundle args = new Bundle();
        args.putSerializable("adapterMode", adapterMode);
        args.putSerializable("dataHolder", dataHolder);
        args.putSerializable("selectedItems", selectedItems);
        args.putSerializable("libIds", libIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        // Assigned before the super call so they are in place when it runs.
        layoutRes = R.layout.fragment_profile_main_single_screen;
        needPullToRefresh = false;
        super.onCreateView(inflater, container, savedInstances);

        // The four fields are filled only when arguments exist, which is the case for instances
        // made by newInstance.
        if (getArguments() != null) {
            this.adapterMode = (ProfileMainScreenFragment.AdapterMode) getArguments().getSerializable("adapterMode");
            this.dataHolder = (ProfileMainScreenFragment.ProfileDataHolder) getArguments().getSerializable("dataHolder");
            this.selectedItems = (ArrayList<TVODPurchasableItem>) getArguments().getSerializable("selectedItems");
            this.libIds = (ArrayList<String>) getArguments().getSerializable("libIds");
            addSelectedItemsToPurchasableItems();
        }

        addItemDecoration(adapterMode);


        return rootView;
    }

    /**
     * Force the selected items to the first positions
     * 1. check selected items and lib_ids not null
     * 2. mark selected items as selected
     * 3. keep the data holder items that do not match any lib_id
     * 4. add selected items from position 0
     * */
    private void addSelectedItemsToPurchasableItems() {
        // 1. check selected items and lib_ids not null
        if (this.selectedItems == null || this.selectedItems.isEmpty()) {
            // Either guard leaves the data holder's list untouched, so nothing is pinned.
            return;
        }
        if (this.libIds == null || this.libIds.isEmpty()) {
            return;
        }


        // 2. mark selected items as selected
        for (TVODPurchasableItem item : selectedItems) {
            item.isSelected = true;
        }

        // 3. keep the data holder items that do not match any lib_id
        List<TVODPurchasableItem> removedHandledItem = new ArrayList<>();
        // Example: items A(lib x), B(lib y), C(no lib ids), libIds [x], selected [S]; A is
        // dropped, and the list becomes S, B, C.
        for (TVODPurchasableItem item : dataHolder.purchasableItems) {
            boolean isHandledItem = this.isTVODPurchasableItemHasLibId(item.lib_ids, this.libIds);
            if (!isHandledItem) {
                removedHandledItem.add(item);
            }
        }

        // 4. add selected items from position 0
        removedHandledItem.addAll(0, this.selectedItems);
        // Replaces the data holder's list reference rather than editing the old list in place.
        dataHolder.purchasableItems = removedHandledItem;

    }

    /**
     * True once any id in libId appears in lib_ids; null or empty lib_ids gives false, and libId
     * must not be null, which the caller's guard ensures.
     */
    private boolean isTVODPurchasableItemHasLibId(List<String> lib_ids, List<String> libId) {
        if (lib_ids == null || lib_ids.isEmpty()) {return false;}
        for (String id : libId) {
            if (lib_ids.contains(id)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        // Rows are cleared and rebuilt on every resume, so repeated resumes do not pile up
        // duplicates.
        this.addRows(adapterMode);
        super.onResume();

        // The left landscape pane gets a translucent dark background and fills the height; every
        // other mode is transparent and wraps its content.
        if (this.adapterMode == ProfileMainScreenFragment.AdapterMode.TABLET_LANDSCAPE_LEFT) {
            recyclerView.setBackgroundColor(Color.parseColor("#55000000"));
            if(rootView.findViewById(R.id.mainLayout).getLayoutParams() != null) {
                rootView.findViewById(R.id.mainLayout).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if(recyclerView.getLayoutParams() != null){
                recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
            if(rootView.findViewById(R.id.mainLayout).getLayoutParams() != null) {
                rootView.findViewById(R.id.mainLayout).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if(recyclerView.getLayoutParams() != null) {
                recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // The left pane holds only user info and purchased rows, so there is no offer to scroll
        // to.
        boolean needScroll = this.adapterMode != ProfileMainScreenFragment.AdapterMode.TABLET_LANDSCAPE_LEFT;
        if ((selectedItems != null && !selectedItems.isEmpty()) && needScroll) {
            scrollToSelectedItem();
        }
    }

    private void scrollToSelectedItem() {
        // Index of the first purchasable item, which is a pinned selected item: one header row
        // precedes the campaigns in tablet landscape, three fixed rows in the phone layout.
        // Example: phone with 2 offer groups gives 3 + 2 = 5.
        int position = App.getIsTablet() && !App.me.isPortrait() ? dataHolder.offerGroup.size() + 1 : dataHolder.offerGroup.size() + 3;
        recyclerView.scrollToPosition(position);
        // Posted so the offset applies after the jump has been laid out; scrolling back 34 dp
        // leaves some room above the item.
        recyclerView.post(()->{
            int yOffset = -App.dpToPx(34);
            recyclerView.scrollBy(0, yOffset);
        });
    }


    private void addItemDecoration(ProfileMainScreenFragment.AdapterMode adapterMode) {
        // Removes only the first decoration, enough to keep a single decoration from this method.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // A null or unlisted mode adds no decoration.
        if (adapterMode == ProfileMainScreenFragment.AdapterMode.PHONE
                || adapterMode == ProfileMainScreenFragment.AdapterMode.TABLET_PORTRAIT
                || adapterMode == ProfileMainScreenFragment.AdapterMode.TABLET_LANDSCAPE_LEFT) {

            recyclerView.addItemDecoration(profileItemDecoration);

        } else if (adapterMode == ProfileMainScreenFragment.AdapterMode.TABLET_LANDSCAPE_RIGHT) {

            recyclerView.addItemDecoration(tabletRightItemDecoration);
        }
    }

    private void addRows(ProfileMainScreenFragment.AdapterMode adapterMode) {
        this.rows.clear();
        // The row count comes from the data holder for this mode, and each index is mapped to a
        // row by getRow.
        for (int i = 0; i < dataHolder.getItemCount(adapterMode); i++) {
            this.rows.add(this.getRow(adapterMode, i));
        }
    }

    /**
     * Every mode other than the three tablet ones, including null, falls back to the phone layout.
     */
    private BaseRecyclerRow getRow(ProfileMainScreenFragment.AdapterMode adapterMode, int position) {
        if (adapterMode == ProfileMainScreenFragment.AdapterMode.TABLET_PORTRAIT) {
            return getTabletPortraitItem(position);
        } else if (adapterMode == ProfileMainScreenFragment.AdapterMode.TABLET_LANDSCAPE_LEFT) {
            return this.getTabletLandscapeLeftItem(position);
        } else if (adapterMode == ProfileMainScreenFragment.AdapterMode.TABLET_LANDSCAPE_RIGHT) {
            return this.getTabletLandscapeRightItem(position);
        } else {
            return getPhoneItem(position);
        }
    }

    private BaseRecyclerRow getTabletPortraitItem(int position) {
        return getPhoneItem(position);
    }

    /**
     * Index 0 is the user info row; every other index yields a PurchasedItemRow.
     */
    private BaseRecyclerRow getTabletLandscapeLeftItem(int position) {
        if (position == 0) {
            return new UserInfoRow();
        } else {
            return new PurchasedItemRow(getContext());
        }
    }

    /**
     * Layout: 0 header, then one campaign row per offer group, then the purchasable items. Example
     * with 2 groups: position 3 gives 3 - 1 - 2 = purchasableItems[0].
     */
    private BaseRecyclerRow getTabletLandscapeRightItem(int position) {
        if (position == 0) {
            return new PurchaseHeaderRow();
        } else {
            if (position - 1 < dataHolder.offerGroup.size()) {
                OfferGroup.Group group = dataHolder.offerGroup.get(position - 1);
                return new CampaignItemRow(group);
            }
            TVODPurchasableItem item = dataHolder.purchasableItems.get(position - 1 - dataHolder.offerGroup.size());
            return new OfferItemRow(item);
        }
    }

    /**
     * Layout: 0 user info, 1 purchased, 2 header, then campaigns, then purchasable items. Example
     * with 2 groups: position 6 gives 6 - 3 - 2 = purchasableItems[1].
     */
    private BaseRecyclerRow getPhoneItem(int position) {
        if (position == 0) {
            return new UserInfoRow();
        } else if (position == 1) {
            return new PurchasedItemRow(getContext());
        } else if (position == 2) {
            return new PurchaseHeaderRow();
        } else {
            if (position - 3 < dataHolder.offerGroup.size()) {
                OfferGroup.Group group = dataHolder.offerGroup.get(position - 3);
                return new CampaignItemRow(group);
            }
            TVODPurchasableItem item = dataHolder.purchasableItems.get(position - 3 - dataHolder.offerGroup.size());
            return new OfferItemRow(item);
        }
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypes) {
        // Names one type for each row class that getRow can return.
        rowTypes.add("CampaignItemRow");
        rowTypes.add("OfferItemRow");
        rowTypes.add("PurchasedItemRow");
        rowTypes.add("PurchaseHeaderRow");
        rowTypes.add("UserInfoRow");
    }

    @Override
    public void _onRowBtnClick(View view, BaseRecyclerRow row, Bundle info) {
        // Actions match case-insensitively; a null or unknown action does nothing.
        String action = info.getString("action");
        if (action == null) {
            return;
        }
        if (action.equalsIgnoreCase("clickCampaignItem")) {
            OfferGroup.Group group = (OfferGroup.Group) info.getSerializable("group");
            this.handleClickCampaignItem(group);
        }

        if (action.equalsIgnoreCase("clickOfferItem")) {
            TVODPurchasableItem item = (TVODPurchasableItem) info.getSerializable("tvodPurchasableItem");
            this.handleClickOfferItem(item);
        }
    }

    private void handleClickCampaignItem(OfferGroup.Group group) {
        // Only the group's first upsell campaign decides whether buying is allowed; if it is not
        // purchasable, neither tracking nor purchase happens.
        UpSellPurchasableItem item = group.upsell_campaigns.get(0);
        if (!item.isPurchasable()) {
            return;
        }
        // The click is tracked with the campaign code and an empty programme id before the
        // subscribe flow starts.
        TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "purchase", "type", "subscribe/purchase",
                "ID", item.code, "programID", ""));
        PaymentManagerKt.handleBuyAction(getActivity(), this, new ArrayList<>(Collections.singletonList(group)), PurchaseHelper.getMODE_SUBSCRIBE());
    }

    private void handleClickOfferItem(TVODPurchasableItem item) {
        // The item's own lib ids win; the fragment's libIds apply only when the item has none.
        ArrayList<String> libIds = item.lib_ids != null ? item.lib_ids : ProfileMainScreenSingleFragment.this.libIds;
        PaymentManagerKt.handleBuyAction(getActivity(), this, new ArrayList<>(Collections.singletonList(item)), null, item, libIds, null, null, PurchaseHelper.getMODE_SUBSCRIBE(), null, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Inside a programme detail activity the screen is closed; anywhere else the parent
        // profile screen reloads.
        if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
            if (getActivity() instanceof ProgrammeDetailActivity || getActivity() instanceof ProgrammeDetailEpisodeActivity) {
                getActivity().onBackPressed();
            } else {
                this.reloadLaunchPage();
            }
        }
    }

    /**
     * Reloads only when the parent is a ProfileMainScreenFragment; any other parent, or none,
     * leaves the screen as it is.
     */
    private void reloadLaunchPage() {
        if (getParentFragment() != null) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof ProfileMainScreenFragment) {
                ((ProfileMainScreenFragment) parentFragment).reload();
            }
        }
    }
}
