/*
 * Wraps the view tree of the fragment_mobile_my_bill layout, holding its root LinearLayout and the
 * one child found under customer_id_layout; inflate builds the tree and passes it to bind, which
 * checks that child before constructing the binding.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileMyBillBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout customerIdLayout;

    private FragmentMobileMyBillBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout customerIdLayout) {
        this.rootView = rootView;
        this.customerIdLayout = customerIdLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMobileMyBillBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMobileMyBillBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mobile_my_bill, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMobileMyBillBinding bind(@NonNull View rootView) {
        // With a single child there is no labelled block; the lookup is checked directly, and a
        // missing view throws at once with the resource name of customer_id_layout.
        int id = R.id.customer_id_layout;
        LinearLayout customerIdLayout = ViewBindings.findChildViewById(rootView, id);
        if (customerIdLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Reached only when the child was found; rootView must itself be a LinearLayout or this
        // cast throws.
        return new FragmentMobileMyBillBinding((LinearLayout) rootView, customerIdLayout);
    }
}
