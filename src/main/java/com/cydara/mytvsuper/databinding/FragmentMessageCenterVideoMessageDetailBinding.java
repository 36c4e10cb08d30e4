/*
 * Binds the video message detail layout, rooted in a ConstraintLayout, to typed fields. These
 * cover its text views, the replay LinearLayout, a FrameLayout container, two images and a nested
 * NavMessageVideoTopBinding for the included bar. bind checks nine child ids in declaration order
 * and fails fast on the first absent one with a NullPointerException naming it. inflate only
 * creates the tree and hands it to bind.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentMessageCenterVideoMessageDetailBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contentTextView;

    @NonNull
    public final TextView exitTextView;

    @NonNull
    public final TextView goToTextView;

    @NonNull
    public final LinearLayout imageReplayLayout;

    @NonNull
    public final FrameLayout layoutVideoContainer;

    /**
     * This holds the included bar's binding, not the View that was looked up for it.
     */
    @NonNull
    public final NavMessageVideoTopBinding navBar;

    @NonNull
    public final ImageView playImage;

    @NonNull
    public final TextView textReplay;

    @NonNull
    public final ImageView videoPreviewImage;

    /**
     * Every argument is non-null, because bind calls this only after all lookups have succeeded.
     */
    private FragmentMessageCenterVideoMessageDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView contentTextView, @NonNull TextView exitTextView,
            @NonNull TextView goToTextView, @NonNull LinearLayout imageReplayLayout,
            @NonNull FrameLayout layoutVideoContainer, @NonNull NavMessageVideoTopBinding navBar,
            @NonNull ImageView playImage, @NonNull TextView textReplay,
            @NonNull ImageView videoPreviewImage) {
        this.rootView = rootView;
        this.contentTextView = contentTextView;
        this.exitTextView = exitTextView;
        this.goToTextView = goToTextView;
        this.imageReplayLayout = imageReplayLayout;
        this.layoutVideoContainer = layoutVideoContainer;
        this.navBar = navBar;
        this.playImage = playImage;
        this.textReplay = textReplay;
        this.videoPreviewImage = videoPreviewImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMessageCenterVideoMessageDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        // This shortcut has no parent, so nothing is attached and the root's layout parameters are
        // not taken from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMessageCenterVideoMessageDetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is fixed here; attachToParent is applied by hand below so that root stays the
        // inflated layout instead of the parent.
        View root = inflater.inflate(R.layout.fragment_message_center_video_message_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMessageCenterVideoMessageDetailBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so that a missing one can be reported.
        int id;
        // The block acts as a forward jump: any break skips construction and lands on the error
        // lines with id still set.
        missingId: {
            id = R.id.contentTextView;
            TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
            if (contentTextView == null) {
                break missingId;
            }

            id = R.id.exitTextView;
            TextView exitTextView = ViewBindings.findChildViewById(rootView, id);
            if (exitTextView == null) {
                break missingId;
            }

            id = R.id.goToTextView;
            TextView goToTextView = ViewBindings.findChildViewById(rootView, id);
            if (goToTextView == null) {
                break missingId;
            }

            id = R.id.imageReplayLayout;
            LinearLayout imageReplayLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageReplayLayout == null) {
                break missingId;
            }

            id = R.id.layout_video_container;
            FrameLayout layoutVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoContainer == null) {
                break missingId;
            }

            id = R.id.navBar;
            // The bar is fetched as a View and handed to the nested binding's bind, not stored
            // directly.
            View navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }
            // The nested binding is built before the last three lookups, so it exists even when
            // one of them later fails.
            NavMessageVideoTopBinding binding_navBar = NavMessageVideoTopBinding.bind(navBar);

            id = R.id.playImage;
            ImageView playImage = ViewBindings.findChildViewById(rootView, id);
            if (playImage == null) {
                break missingId;
            }

            // Example: a layout that defines everything but text_replay fails here, after the bar
            // binding is built, and the message carries the resource name for R.id.text_replay.
            id = R.id.text_replay;
            TextView textReplay = ViewBindings.findChildViewById(rootView, id);
            if (textReplay == null) {
                break missingId;
            }

            id = R.id.videoPreviewImage;
            ImageView videoPreviewImage = ViewBindings.findChildViewById(rootView, id);
            if (videoPreviewImage == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other root type throws
            // ClassCastException here, even after every lookup has passed.
            return new FragmentMessageCenterVideoMessageDetailBinding((ConstraintLayout) rootView,
                    contentTextView, exitTextView, goToTextView, imageReplayLayout,
                    layoutVideoContainer, binding_navBar, playImage, textReplay, videoPreviewImage);
        }
        // getResourceName converts the last assigned id, which is the one that failed, into a name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
