/*
 * Wraps the view tree of the fragment_mobile_my_plan layout and holds typed references to its root
 * LinearLayout and eleven child views: seven BoundedLinearLayout sections and four text views.
 * inflate builds the tree from the layout resource and passes it to bind, and callers holding an
 * existing tree call bind directly. bind looks up the children one by one in a fixed order and
 * constructs the binding only when all are found; otherwise it throws a NullPointerException that
 * names the first id missing. Fields are final, so a binding always points at the views found at
 * bind time.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.BoundedLinearLayout;

public final class FragmentMobileMyPlanBinding implements ViewBinding {
    /**
     * Private and returned only by getRoot; bind stores the view it searched here after casting it
     * to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like the other six BoundedLinearLayout fields, it requires the layout to declare that exact
     * class, or a subclass, under its id, because bind casts each lookup to the field's type.
     */
    @NonNull
    public final BoundedLinearLayout campaignLayout;

    @NonNull
    public final BoundedLinearLayout campaignMessage;

    @NonNull
    public final TextView movieMonthlyTicketDetails;

    @NonNull
    public final BoundedLinearLayout movieMonthlyTicketPack;

    @NonNull
    public final BoundedLinearLayout otherLayout;

    @NonNull
    public final BoundedLinearLayout otherMessage;

    @NonNull
    public final TextView otherTitle;

    @NonNull
    public final BoundedLinearLayout productLayout;

    @NonNull
    public final BoundedLinearLayout productMessage;

    @NonNull
    public final TextView unsubscriptionIapTextview;

    @NonNull
    public final TextView unsubscriptionTextview;

    /**
     * Parameter order matches the lookup order in bind; runs of BoundedLinearLayout and TextView
     * parameters mean a swapped argument would compile and silently bind the wrong view.
     */
    private FragmentMobileMyPlanBinding(@NonNull LinearLayout rootView,
            @NonNull BoundedLinearLayout campaignLayout,
            @NonNull BoundedLinearLayout campaignMessage,
            @NonNull TextView movieMonthlyTicketDetails,
            @NonNull BoundedLinearLayout movieMonthlyTicketPack,
            @NonNull BoundedLinearLayout otherLayout, @NonNull BoundedLinearLayout otherMessage,
            @NonNull TextView otherTitle, @NonNull BoundedLinearLayout productLayout,
            @NonNull BoundedLinearLayout productMessage, @NonNull TextView unsubscriptionIapTextview,
            @NonNull TextView unsubscriptionTextview) {
        this.rootView = rootView;
        this.campaignLayout = campaignLayout;
        this.campaignMessage = campaignMessage;
        this.movieMonthlyTicketDetails = movieMonthlyTicketDetails;
        this.movieMonthlyTicketPack = movieMonthlyTicketPack;
        this.otherLayout = otherLayout;
        this.otherMessage = otherMessage;
        this.otherTitle = otherTitle;
        this.productLayout = productLayout;
        this.productMessage = productMessage;
        this.unsubscriptionIapTextview = unsubscriptionIapTextview;
        this.unsubscriptionTextview = unsubscriptionTextview;
    }

    /**
     * Returns the stored LinearLayout itself, the same object bind received.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMobileMyPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMobileMyPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's root rather than the parent; a
        // given parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_mobile_my_plan, parent, false);
        // Attachment is done by hand; attachToParent true requires a non-null parent, since
        // addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves all eleven children under rootView before constructing anything, so no binding is
     * ever built with a null field.
     */
    @NonNull
    public static FragmentMobileMyPlanBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Each step assigns id before its search, so a break leaves id holding the failed id; the
        // step order decides which id is reported when several are absent.
        missingId: {
            id = R.id.campaign_layout;
            BoundedLinearLayout campaignLayout = ViewBindings.findChildViewById(rootView, id);
            if (campaignLayout == null) {
                break missingId;
            }

            id = R.id.campaign_message;
            BoundedLinearLayout campaignMessage = ViewBindings.findChildViewById(rootView, id);
            if (campaignMessage == null) {
                break missingId;
            }

            id = R.id.movie_monthly_ticket_details;
            TextView movieMonthlyTicketDetails = ViewBindings.findChildViewById(rootView, id);
            if (movieMonthlyTicketDetails == null) {
                break missingId;
            }

            id = R.id.movie_monthly_ticket_pack;
            // findChildViewById returns null when nothing under rootView has this id; the
            // assignment casts the result, so a view of another class throws ClassCastException
            // instead of reaching the missing-view message.
            BoundedLinearLayout movieMonthlyTicketPack = ViewBindings.findChildViewById(rootView, id);
            if (movieMonthlyTicketPack == null) {
                break missingId;
            }

            id = R.id.other_layout;
            BoundedLinearLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
            if (otherLayout == null) {
                break missingId;
            }

            id = R.id.other_message;
            BoundedLinearLayout otherMessage = ViewBindings.findChildViewById(rootView, id);
            if (otherMessage == null) {
                break missingId;
            }

            id = R.id.other_title;
            TextView otherTitle = ViewBindings.findChildViewById(rootView, id);
            if (otherTitle == null) {
                break missingId;
            }

            id = R.id.product_layout;
            BoundedLinearLayout productLayout = ViewBindings.findChildViewById(rootView, id);
            if (productLayout == null) {
                break missingId;
            }

            id = R.id.product_message;
            BoundedLinearLayout productMessage = ViewBindings.findChildViewById(rootView, id);
            if (productMessage == null) {
                break missingId;
            }

            id = R.id.unsubscription_iap_textview;
            TextView unsubscriptionIapTextview = ViewBindings.findChildViewById(rootView, id);
            if (unsubscriptionIapTextview == null) {
                break missingId;
            }

            id = R.id.unsubscription_textview;
            TextView unsubscriptionTextview = ViewBindings.findChildViewById(rootView, id);
            if (unsubscriptionTextview == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; rootView must be a LinearLayout or
            // this cast throws.
            return new FragmentMobileMyPlanBinding((LinearLayout) rootView, campaignLayout,
                    campaignMessage, movieMonthlyTicketDetails, movieMonthlyTicketPack, otherLayout,
                    otherMessage, otherTitle, productLayout, productMessage,
                    unsubscriptionIapTextview, unsubscriptionTextview);
        }
        // For example, if other_message and product_layout are both missing, other_message is
        // checked first, so the message carries the name of other_message alone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
