/*
 * Wraps the view tree of the fragment_mobile_otp layout, holding its root LinearLayout and three
 * TextView children. inflate builds the tree and hands it to bind, which looks up the children in
 * order and throws naming the first id it cannot find.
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

public final class FragmentMobileOtpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView countdownMessage;

    @NonNull
    public final TextView otpFooter;

    @NonNull
    public final TextView otpMessage;

    private FragmentMobileOtpBinding(@NonNull LinearLayout rootView,
            @NonNull TextView countdownMessage, @NonNull TextView otpFooter,
            @NonNull TextView otpMessage) {
        this.rootView = rootView;
        this.countdownMessage = countdownMessage;
        this.otpFooter = otpFooter;
        this.otpMessage = otpMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMobileOtpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMobileOtpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false the inflater returns the layout's root rather than the parent; attaching is
        // done by hand just below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_mobile_otp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMobileOtpBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Each step sets id before searching, so at a break id holds the failed id; if both
        // otp_footer and otp_message are missing, only otp_footer is reported.
        missingId: {
            id = R.id.countdown_message;
            TextView countdownMessage = ViewBindings.findChildViewById(rootView, id);
            if (countdownMessage == null) {
                break missingId;
            }

            id = R.id.otp_footer;
            TextView otpFooter = ViewBindings.findChildViewById(rootView, id);
            if (otpFooter == null) {
                break missingId;
            }

            id = R.id.otp_message;
            TextView otpMessage = ViewBindings.findChildViewById(rootView, id);
            if (otpMessage == null) {
                break missingId;
            }

            // Reached only when all three TextViews were found; rootView must be a LinearLayout or
            // this cast throws.
            return new FragmentMobileOtpBinding((LinearLayout) rootView, countdownMessage,
                    otpFooter, otpMessage);
        }
        // getResourceName turns the failed id into a name of the form package:id/entry, such as
        // one ending in id/countdown_message, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
