/*
 * Holds typed references to the tablet live top layout, whose LinearLayout root contains an
 * included tablet navigation bar. inflate creates the tree and passes it to bind, which finds the
 * bar by id and wraps it in NavTopTabletBinding before building this binding. If the bar is
 * absent, bind throws instead of returning a partial binding.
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

public final class FragmentLiveTopTabletBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NavTopTabletBinding layoutNavTop;

    private FragmentLiveTopTabletBinding(@NonNull LinearLayout rootView,
            @NonNull NavTopTabletBinding layoutNavTop) {
        this.rootView = rootView;
        this.layoutNavTop = layoutNavTop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveTopTabletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiveTopTabletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the layout root is what bind receives.
        // attachToParent is applied by hand afterward and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_live_top_tablet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveTopTabletBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so that a missing one can be reported.
        int id;
        missingId: {
            id = R.id.layout_nav_top;
            View layoutNavTop;
            layoutNavTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutNavTop == null) {
                break missingId;
            }
            // The nested binding is made from the found child view, so its fields refer to views
            // inside the included bar.
            NavTopTabletBinding binding_layoutNavTop = NavTopTabletBinding.bind(layoutNavTop);
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new FragmentLiveTopTabletBinding((LinearLayout) rootView, binding_layoutNavTop);
        }
        // Only the error path lands here, with id naming the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
