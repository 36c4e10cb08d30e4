/*
 * Wraps the view tree of the fragment_mobile_my_account layout and holds typed references to its
 * root LinearLayout and twenty-two child views: text views, their enclosing linear layouts, arrow
 * images, a scroll view, a progress bar and two BoundedLinearLayout sections. inflate builds the
 * tree from the layout resource and passes it to bind. bind looks up every child in a fixed
 * alphabetical-by-id order and returns a binding only if all are present; the first missing id
 * ends the search and is thrown as a NullPointerException naming it. The private constructor takes
 * the views in that same order and stores them unchanged.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.BoundedLinearLayout;

public final class FragmentMobileMyAccountBinding implements ViewBinding {
    /**
     * Private; getRoot is its only reader, and bind fills it with the view it was given, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView billDates;

    @NonNull
    public final LinearLayout billDatesLayout;

    /**
     * A ScrollView distinct from the root, so the root LinearLayout must contain a view of this
     * class under the content id.
     */
    @NonNull
    public final ScrollView content;

    @NonNull
    public final TextView customerId;

    @NonNull
    public final LinearLayout customerIdLayout;

    @NonNull
    public final TextView customerName;

    @NonNull
    public final LinearLayout customerNameLayout;

    @NonNull
    public final TextView email;

    @NonNull
    public final ImageView emailArrow;

    @NonNull
    public final LinearLayout emailLayout;

    @NonNull
    public final TextView emailTitle;

    @NonNull
    public final TextView mobileNumber;

    @NonNull
    public final ImageView mobileNumberArrow;

    @NonNull
    public final LinearLayout mobileNumberLayout;

    /**
     * Typed as the project's BoundedLinearLayout, so bind requires the view under this id to be of
     * that class; a plain LinearLayout there fails with ClassCastException, not with the
     * missing-view message.
     */
    @NonNull
    public final BoundedLinearLayout paymentAndBillDatesLayout;

    @NonNull
    public final TextView paymentMethod;

    @NonNull
    public final ImageView paymentMethodArrow;

    @NonNull
    public final LinearLayout paymentMethodLayout;

    @NonNull
    public final BoundedLinearLayout pendingPaymentLayout;

    /**
     * Bound like the other children, so the layout must include a ProgressBar under progress_bar
     * even on screens where it never shows.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView subscriptionPlan;

    @NonNull
    public final LinearLayout subscriptionPlanLayout;

    /**
     * Parameters follow the order of the lookups in bind; many neighbours share a type, such as
     * the TextView and LinearLayout pairs, so a swapped argument would still compile and bind the
     * wrong view to a field.
     */
    private FragmentMobileMyAccountBinding(@NonNull LinearLayout rootView,
            @NonNull TextView billDates, @NonNull LinearLayout billDatesLayout,
            @NonNull ScrollView content, @NonNull TextView customerId,
            @NonNull LinearLayout customerIdLayout, @NonNull TextView customerName,
            @NonNull LinearLayout customerNameLayout, @NonNull TextView email,
            @NonNull ImageView emailArrow, @NonNull LinearLayout emailLayout,
            @NonNull TextView emailTitle, @NonNull TextView mobileNumber,
            @NonNull ImageView mobileNumberArrow, @NonNull LinearLayout mobileNumberLayout,
            @NonNull BoundedLinearLayout paymentAndBillDatesLayout,
            @NonNull TextView paymentMethod, @NonNull ImageView paymentMethodArrow,
            @NonNull LinearLayout paymentMethodLayout,
            @NonNull BoundedLinearLayout pendingPaymentLayout, @NonNull ProgressBar progressBar,
            @NonNull TextView subscriptionPlan, @NonNull LinearLayout subscriptionPlanLayout) {
        this.rootView = rootView;
        this.billDates = billDates;
        this.billDatesLayout = billDatesLayout;
        this.content = content;
        this.customerId = customerId;
        this.customerIdLayout = customerIdLayout;
        this.customerName = customerName;
        this.customerNameLayout = customerNameLayout;
        this.email = email;
        this.emailArrow = emailArrow;
        this.emailLayout = emailLayout;
        this.emailTitle = emailTitle;
        this.mobileNumber = mobileNumber;
        this.mobileNumberArrow = mobileNumberArrow;
        this.mobileNumberLayout = mobileNumberLayout;
        this.paymentAndBillDatesLayout = paymentAndBillDatesLayout;
        this.paymentMethod = paymentMethod;
        this.paymentMethodArrow = paymentMethodArrow;
        this.paymentMethodLayout = paymentMethodLayout;
        this.pendingPaymentLayout = pendingPaymentLayout;
        this.progressBar = progressBar;
        this.subscriptionPlan = subscriptionPlan;
        this.subscriptionPlanLayout = subscriptionPlanLayout;
    }

    /**
     * Returns the same LinearLayout bind received, not a new view, so a caller can attach or
     * remove it directly.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching, so root layout params written in the XML are dropped;
     * callers with a container use the other overload.
     */
    @NonNull
    public static FragmentMobileMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMobileMyAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false the inflater returns the layout's own root rather than the parent, and the
        // parent, if given, still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_mobile_my_account, parent, false);
        // The attach happens by hand after inflating; attachToParent true needs a non-null parent,
        // because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the twenty-two children under rootView before constructing anything, so a binding
     * exists only when every one of them was found.
     */
    @NonNull
    public static FragmentMobileMyAccountBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Every step sets id before searching, so a break leaves id naming the lookup that failed;
        // moving a step changes which id a broken layout reports.
        missingId: {
            id = R.id.bill_dates;
            // findChildViewById returns null when no view under rootView carries this id;
            // assignment casts the result to TextView, so a view of another class throws
            // ClassCastException here.
            TextView billDates = ViewBindings.findChildViewById(rootView, id);
            if (billDates == null) {
                break missingId;
            }

            id = R.id.bill_dates_layout;
            LinearLayout billDatesLayout = ViewBindings.findChildViewById(rootView, id);
            if (billDatesLayout == null) {
                break missingId;
            }

            id = R.id.content;
            ScrollView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.customer_id;
            TextView customerId = ViewBindings.findChildViewById(rootView, id);
            if (customerId == null) {
                break missingId;
            }

            id = R.id.customer_id_layout;
            LinearLayout customerIdLayout = ViewBindings.findChildViewById(rootView, id);
            if (customerIdLayout == null) {
                break missingId;
            }

            id = R.id.customer_name;
            TextView customerName = ViewBindings.findChildViewById(rootView, id);
            if (customerName == null) {
                break missingId;
            }

            id = R.id.customer_name_layout;
            LinearLayout customerNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (customerNameLayout == null) {
                break missingId;
            }

            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.email_arrow;
            ImageView emailArrow = ViewBindings.findChildViewById(rootView, id);
            if (emailArrow == null) {
                break missingId;
            }

            id = R.id.email_layout;
            LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.email_title;
            TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
            if (emailTitle == null) {
                break missingId;
            }

            id = R.id.mobile_number;
            TextView mobileNumber = ViewBindings.findChildViewById(rootView, id);
            if (mobileNumber == null) {
                break missingId;
            }

            id = R.id.mobile_number_arrow;
            ImageView mobileNumberArrow = ViewBindings.findChildViewById(rootView, id);
            if (mobileNumberArrow == null) {
                break missingId;
            }

            id = R.id.mobile_number_layout;
            LinearLayout mobileNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (mobileNumberLayout == null) {
                break missingId;
            }

            id = R.id.payment_and_bill_dates_layout;
            // The cast on assignment makes this lookup also check the class, so the layout must
            // declare BoundedLinearLayout here, as it must for pending_payment_layout further
            // down.
            BoundedLinearLayout paymentAndBillDatesLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentAndBillDatesLayout == null) {
                break missingId;
            }

            id = R.id.payment_method;
            TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethod == null) {
                break missingId;
            }

            id = R.id.payment_method_arrow;
            ImageView paymentMethodArrow = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodArrow == null) {
                break missingId;
            }

            id = R.id.payment_method_layout;
            LinearLayout paymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodLayout == null) {
                break missingId;
            }

            id = R.id.pending_payment_layout;
            BoundedLinearLayout pendingPaymentLayout = ViewBindings.findChildViewById(rootView, id);
            if (pendingPaymentLayout == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.subscription_plan;
            TextView subscriptionPlan = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionPlan == null) {
                break missingId;
            }

            id = R.id.subscription_plan_layout;
            LinearLayout subscriptionPlanLayout = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionPlanLayout == null) {
                break missingId;
            }

            // Reached only after all twenty-two lookups succeed; rootView itself must be a
            // LinearLayout or the cast throws.
            return new FragmentMobileMyAccountBinding((LinearLayout) rootView, billDates,
                    billDatesLayout, content, customerId, customerIdLayout, customerName,
                    customerNameLayout, email, emailArrow, emailLayout, emailTitle, mobileNumber,
                    mobileNumberArrow, mobileNumberLayout, paymentAndBillDatesLayout, paymentMethod,
                    paymentMethodArrow, paymentMethodLayout, pendingPaymentLayout, progressBar,
                    subscriptionPlan, subscriptionPlanLayout);
        }
        // For example, with both email_arrow and progress_bar missing, the email_arrow step runs
        // first and breaks, so the message names only email_arrow; progress_bar surfaces only
        // after email_arrow is restored.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
