/*
 * Wraps the view tree of the fragment_mobile_member_profile layout and holds typed references to
 * its root LinearLayout and twelve child views found by id. A caller either calls inflate, which
 * builds the tree from the layout resource and hands it to bind, or calls bind directly on a tree
 * it already has. bind looks up the children in a fixed order and builds the object only when
 * every lookup succeeds. Otherwise it throws, naming the first id it could not find. All
 * references are final, so they stay fixed for the life of the object.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileMemberProfileBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; bind sets it to the very view it searched, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout campaignBg;

    @NonNull
    public final ImageView campaignIcon;

    @NonNull
    public final TextView campaignName;

    @NonNull
    public final Button changePassword;

    @NonNull
    public final Button customerDetails;

    @NonNull
    public final Button deviceManagement;

    /**
     * Declared as plain View, so bind accepts a view of any class under the dummy_layout id, while
     * every other field needs a view of its declared class or a subclass.
     */
    @NonNull
    public final View dummyLayout;

    @NonNull
    public final Button parentalControl;

    @NonNull
    public final Button redeemService;

    @NonNull
    public final Button restorePurchase;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final Button upgradeServicePlan;

    /**
     * Private, so instances come only from bind, after every lookup has returned a non-null view;
     * the constructor does nothing but store the references.
     */
    private FragmentMobileMemberProfileBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout campaignBg, @NonNull ImageView campaignIcon,
            @NonNull TextView campaignName, @NonNull Button changePassword,
            @NonNull Button customerDetails, @NonNull Button deviceManagement,
            @NonNull View dummyLayout, @NonNull Button parentalControl,
            @NonNull Button redeemService, @NonNull Button restorePurchase,
            @NonNull ScrollView scrollView, @NonNull Button upgradeServicePlan) {
        this.rootView = rootView;
        this.campaignBg = campaignBg;
        this.campaignIcon = campaignIcon;
        this.campaignName = campaignName;
        this.changePassword = changePassword;
        this.customerDetails = customerDetails;
        this.deviceManagement = deviceManagement;
        this.dummyLayout = dummyLayout;
        this.parentalControl = parentalControl;
        this.redeemService = redeemService;
        this.restorePurchase = restorePurchase;
        this.scrollView = scrollView;
        this.upgradeServicePlan = upgradeServicePlan;
    }

    /**
     * Returns the same LinearLayout that bind received, so changes made through it show in the
     * tree that was bound.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout params from the XML are
     * not applied; the three-argument form takes a parent when one is known.
     */
    @NonNull
    public static FragmentMobileMemberProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMobileMemberProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than the parent,
        // which is what bind must receive; a given parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_mobile_member_profile, parent, false);
        // Attaching is done here by hand instead; with attachToParent true the parent must be
        // non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // The inflated root goes through the same lookups as a view supplied by a caller, so a
        // layout lacking one of the ids fails here with the exception from bind.
        return bind(root);
    }

    /**
     * Searches under rootView for each required child and stops at the first one not found,
     * turning it into a NullPointerException rather than returning a partly filled binding.
     */
    @NonNull
    public static FragmentMobileMemberProfileBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Each step writes id before its lookup, so at any break id still holds the id that just
        // failed; the order of steps decides which id is reported when several are missing.
        missingId: {
            id = R.id.campaign_bg;
            // findChildViewById returns null when no view under rootView has this id; the result
            // is cast to the variable's type on assignment, so a view of another class throws
            // ClassCastException here rather than being reported as missing.
            LinearLayout campaignBg = ViewBindings.findChildViewById(rootView, id);
            if (campaignBg == null) {
                break missingId;
            }

            id = R.id.campaign_icon;
            ImageView campaignIcon = ViewBindings.findChildViewById(rootView, id);
            if (campaignIcon == null) {
                break missingId;
            }

            id = R.id.campaign_name;
            TextView campaignName = ViewBindings.findChildViewById(rootView, id);
            if (campaignName == null) {
                break missingId;
            }

            id = R.id.change_password;
            Button changePassword = ViewBindings.findChildViewById(rootView, id);
            if (changePassword == null) {
                break missingId;
            }

            id = R.id.customer_details;
            Button customerDetails = ViewBindings.findChildViewById(rootView, id);
            if (customerDetails == null) {
                break missingId;
            }

            id = R.id.device_management;
            Button deviceManagement = ViewBindings.findChildViewById(rootView, id);
            if (deviceManagement == null) {
                break missingId;
            }

            id = R.id.dummy_layout;
            View dummyLayout = ViewBindings.findChildViewById(rootView, id);
            if (dummyLayout == null) {
                break missingId;
            }

            id = R.id.parental_control;
            Button parentalControl = ViewBindings.findChildViewById(rootView, id);
            if (parentalControl == null) {
                break missingId;
            }

            id = R.id.redeem_service;
            Button redeemService = ViewBindings.findChildViewById(rootView, id);
            if (redeemService == null) {
                break missingId;
            }

            id = R.id.restore_purchase;
            Button restorePurchase = ViewBindings.findChildViewById(rootView, id);
            if (restorePurchase == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.upgrade_service_plan;
            Button upgradeServicePlan = ViewBindings.findChildViewById(rootView, id);
            if (upgradeServicePlan == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; rootView must itself be a
            // LinearLayout or this cast throws.
            return new FragmentMobileMemberProfileBinding((LinearLayout) rootView, campaignBg,
                    campaignIcon, campaignName, changePassword, customerDetails, deviceManagement,
                    dummyLayout, parentalControl, redeemService, restorePurchase, scrollView,
                    upgradeServicePlan);
        }
        // For example, if campaign_name is absent, the block breaks with id equal to
        // R.id.campaign_name, and getResourceName yields a name of the form
        // package:id/campaign_name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
