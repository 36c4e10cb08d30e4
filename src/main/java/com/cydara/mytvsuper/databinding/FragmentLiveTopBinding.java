/*
 * Wraps the live top layout in typed references to its LinearLayout root and the binding of its
 * included navigation bar. Both inflate overloads end in bind, so a binding is only built once the
 * required child has been found; otherwise bind throws.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentLiveTopBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NavTopBinding layoutNavTop;

    private FragmentLiveTopBinding(@NonNull LinearLayout rootView, @NonNull NavTopBinding layoutNavTop) {
        this.rootView = rootView;
        this.layoutNavTop = layoutNavTop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiveTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so root is the inflated layout rather than the parent.
        // Attaching, when asked, is done by addView below, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_live_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveTopBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so that a missing one can be reported.
        int id;
        missingId: {
            id = R.id.layout_nav_top;
            View layoutNavTop;
            layoutNavTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutNavTop == null) {
                break missingId;
            }
            // The included bar gets its own binding, built from the view found under the root
            // rather than from rootView itself.
            NavTopBinding binding_layoutNavTop = NavTopBinding.bind(layoutNavTop);
            return new FragmentLiveTopBinding((LinearLayout) rootView, binding_layoutNavTop);
        }
        // This is reached only through break missingId. id still holds the failed lookup, and
        // getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
