/*
 * Holds typed references to the thirteen required views of the purchase password-checking layout,
 * so callers do not need their own findViewById lookups. The inflate overloads turn the layout
 * resource into a view tree and pass its root to bind. bind looks up each child by ID in a fixed
 * order, then either builds the binding through the private constructor or throws, naming the
 * first ID it could not find. getRoot returns the same root that bind received, so the view tree
 * and its child references always come from one inflation.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentPurchasePasswordCheckingBinding implements ViewBinding {
    /**
     * Root of the bound tree, private and reachable only through getRoot. The cast in bind fixes
     * its type, so the layout's top-level element must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText accountPasswordEdittext;

    @NonNull
    public final Button biometricsButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final TextView forgetAccountPasswordTextview;

    @NonNull
    public final ImageView infoImageView;

    @NonNull
    public final TextView otpTextview;

    @NonNull
    public final TextView productDescriptionTextview;

    @NonNull
    public final TextView productDescriptionTitleTextview;

    @NonNull
    public final TextView productPriceTextview;

    @NonNull
    public final TextView productSubscriptionSchemaTextview;

    @NonNull
    public final TextView productTitleTextview;

    @NonNull
    public final TextView productTncTextview;

    @NonNull
    public final TextView productTncTitleTextview;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument;
     * each final field is set once here.
     */
    private FragmentPurchasePasswordCheckingBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText accountPasswordEdittext, @NonNull Button biometricsButton,
            @NonNull Button confirmButton, @NonNull TextView forgetAccountPasswordTextview,
            @NonNull ImageView infoImageView, @NonNull TextView otpTextview,
            @NonNull TextView productDescriptionTextview,
            @NonNull TextView productDescriptionTitleTextview, @NonNull TextView productPriceTextview,
            @NonNull TextView productSubscriptionSchemaTextview,
            @NonNull TextView productTitleTextview, @NonNull TextView productTncTextview,
            @NonNull TextView productTncTitleTextview) {
        this.rootView = rootView;
        this.accountPasswordEdittext = accountPasswordEdittext;
        this.biometricsButton = biometricsButton;
        this.confirmButton = confirmButton;
        this.forgetAccountPasswordTextview = forgetAccountPasswordTextview;
        this.infoImageView = infoImageView;
        this.otpTextview = otpTextview;
        this.productDescriptionTextview = productDescriptionTextview;
        this.productDescriptionTitleTextview = productDescriptionTitleTextview;
        this.productPriceTextview = productPriceTextview;
        this.productSubscriptionSchemaTextview = productSubscriptionSchemaTextview;
        this.productTitleTextview = productTitleTextview;
        this.productTncTextview = productTncTextview;
        this.productTncTitleTextview = productTncTitleTextview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPurchasePasswordCheckingBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is not attached and gets no layout
        // parameters derived from a parent; callers that need those use the three-argument
        // overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPurchasePasswordCheckingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true. The parent is still
        // passed so the inflater can build layout parameters for the root. Attaching through the
        // explicit addView below keeps root as the inflated layout's own top view, where
        // attachToRoot true would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_purchase_password_checking, parent, false);
        // When attachToParent is true, parent must be non-null despite its @Nullable annotation,
        // because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPurchasePasswordCheckingBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and set before each lookup, so after any break it
        // still holds the ID whose lookup failed, which the code after the block reports.
        int id;
        // The block ends in a return, so control only reaches the code after it through a break,
        // that is, only when a required view was not found.
        missingId: {
            id = R.id.account_password_edittext;
            // findChildViewById searches the children of rootView and their descendants, and
            // returns null when no view with this ID exists there.
            EditText accountPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
            if (accountPasswordEdittext == null) {
                break missingId;
            }

            id = R.id.biometrics_button;
            Button biometricsButton = ViewBindings.findChildViewById(rootView, id);
            if (biometricsButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.forget_account_password_textview;
            TextView forgetAccountPasswordTextview = ViewBindings.findChildViewById(rootView, id);
            if (forgetAccountPasswordTextview == null) {
                break missingId;
            }

            // Lookups run in this fixed order, so when several views are absent only the first is
            // reported. For example, if info_image_view and otp_textview are both missing, the
            // four earlier checks pass, id is left at R.id.info_image_view, and otp_textview is
            // never looked up.
            id = R.id.info_image_view;
            ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
            if (infoImageView == null) {
                break missingId;
            }

            id = R.id.otp_textview;
            TextView otpTextview = ViewBindings.findChildViewById(rootView, id);
            if (otpTextview == null) {
                break missingId;
            }

            id = R.id.product_description_textview;
            TextView productDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
            if (productDescriptionTextview == null) {
                break missingId;
            }

            id = R.id.product_description_title_textview;
            TextView productDescriptionTitleTextview = ViewBindings.findChildViewById(rootView, id);
            if (productDescriptionTitleTextview == null) {
                break missingId;
            }

            id = R.id.product_price_textview;
            TextView productPriceTextview = ViewBindings.findChildViewById(rootView, id);
            if (productPriceTextview == null) {
                break missingId;
            }

            id = R.id.product_subscription_schema_textview;
            TextView productSubscriptionSchemaTextview = ViewBindings.findChildViewById(rootView, id);
            if (productSubscriptionSchemaTextview == null) {
                break missingId;
            }

            id = R.id.product_title_textview;
            TextView productTitleTextview = ViewBindings.findChildViewById(rootView, id);
            if (productTitleTextview == null) {
                break missingId;
            }

            id = R.id.product_tnc_textview;
            TextView productTncTextview = ViewBindings.findChildViewById(rootView, id);
            if (productTncTextview == null) {
                break missingId;
            }

            id = R.id.product_tnc_title_textview;
            TextView productTncTitleTextview = ViewBindings.findChildViewById(rootView, id);
            if (productTncTitleTextview == null) {
                break missingId;
            }

            // The cast requires rootView to be a ConstraintLayout; any other root type throws
            // ClassCastException here even though every child was found.
            return new FragmentPurchasePasswordCheckingBinding((ConstraintLayout) rootView,
                    accountPasswordEdittext, biometricsButton, confirmButton,
                    forgetAccountPasswordTextview, infoImageView, otpTextview,
                    productDescriptionTextview, productDescriptionTitleTextview,
                    productPriceTextview, productSubscriptionSchemaTextview, productTitleTextview,
                    productTncTextview, productTncTitleTextview);
        }
        // getResourceName turns the integer ID into its full resource name in package:id/entry
        // form, so the message names the layout ID rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException and not caught anywhere in bind, so a missing view
        // surfaces to the caller of bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
