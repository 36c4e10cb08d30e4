/*
 * Gives typed access to the views of the fragment_im_chat layout, and static factories that either
 * inflate that layout or attach to a view tree already built from it. Each factory without a
 * component argument forwards to its overload that takes one, passing
 * DataBindingUtil.getDefaultComponent(). The overloads with a component hand the layout id to
 * ViewDataBinding, which resolves it to a concrete binding instance that fills every field through
 * the protected constructor. Included layouts are exposed as nested binding objects rather than
 * plain views, so their own views are reached through those objects.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cydara.mytvsuper.R;

/**
 * Abstract because the concrete subclass, such as FragmentImChatBindingImpl, locates the views and
 * passes them in. Callers only use this type, so code that handles the chat screen depends on
 * these fields, not on the subclass.
 */
public abstract class FragmentImChatBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationLottie;

    @NonNull
    public final TextView buttonBanned;

    @NonNull
    public final ImageView buttonDanmaku;

    @NonNull
    public final ImageView buttonDisplayToggle;

    @NonNull
    public final ImageView buttonEmoji;

    @NonNull
    public final TextView buttonLatestMessage;

    @NonNull
    public final ImageView buttonProduct;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final LinearLayout containerDanmaku;

    @NonNull
    public final LinearLayout containerEmoji;

    @NonNull
    public final LinearLayout containerProduct;

    @NonNull
    public final TextView countTextView;

    @NonNull
    public final RecyclerView danmakuTextRecyclerView;

    @NonNull
    public final RecyclerView emojiRecyclerView;

    @NonNull
    public final ImageView fireIcon;

    @NonNull
    public final EditText hostDanmakuEdit;

    @NonNull
    public final RelativeLayout hostInputContainer;

    /**
     * Container whose slot in the concrete subclass (slot 1) also holds the included purchase
     * overlay layout.
     */
    @NonNull
    public final ConstraintLayout imChatContainer;

    /**
     * Root of the inflated tree; the concrete subclass takes it from slot 0, and getRoot() returns
     * the same view.
     */
    @NonNull
    public final ConstraintLayout imChatRoot;

    @NonNull
    public final LinearLayout layoutLssNotAvailable;

    /**
     * Declared as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View layoutMessageCover;

    /**
     * Nested binding for an included layout, not a View; use its getRoot() to show, hide or
     * position the overlay itself.
     */
    @NonNull
    public final LayoutOverlayPurchaseBinding layoutOverlayPurchase;

    /**
     * This field and layoutStickyMessageVote share the type PartImChatMessageCellBinding but are
     * separate inclusions, each with its own views, so updating one never changes the other.
     */
    @NonNull
    public final PartImChatMessageCellBinding layoutStickyMessage;

    /**
     * Parent of the three sticky message inclusions; hiding it hides the regular, self and vote
     * cells together.
     */
    @NonNull
    public final RelativeLayout layoutStickyMessageContent;

    /**
     * Uses the self-message cell type, so its fields differ from those of the other two sticky
     * cells.
     */
    @NonNull
    public final PartImChatSelfMessageCellBinding layoutStickyMessageSelf;

    @NonNull
    public final PartImChatMessageCellBinding layoutStickyMessageVote;

    @NonNull
    public final RecyclerView messageRecyclerView;

    @NonNull
    public final RecyclerView productRecyclerView;

    @NonNull
    public final ImageView sendButton;

    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final TextView textLssNotAvailable;

    @NonNull
    public final TextView textRemain;

    @NonNull
    public final TextView textTnc;

    @NonNull
    public final TextView titleTextView;

    /**
     * Arguments must arrive in this exact order, because the subclass passes them positionally as
     * casts from its bindings array. _localFieldCount is how many observed objects the base class
     * tracks; the subclass passes 4, one per nested binding.
     */
    protected FragmentImChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    LottieAnimationView animationLottie, TextView buttonBanned, ImageView buttonDanmaku,
                                    ImageView buttonDisplayToggle, ImageView buttonEmoji, TextView buttonLatestMessage,
                                    ImageView buttonProduct, ImageView closeButton, LinearLayout containerDanmaku,
                                    LinearLayout containerEmoji, LinearLayout containerProduct, TextView countTextView,
                                    RecyclerView danmakuTextRecyclerView, RecyclerView emojiRecyclerView,
                                    ImageView fireIcon, EditText hostDanmakuEdit, RelativeLayout hostInputContainer,
                                    ConstraintLayout imChatContainer, ConstraintLayout imChatRoot,
                                    LinearLayout layoutLssNotAvailable, View layoutMessageCover,
                                    LayoutOverlayPurchaseBinding layoutOverlayPurchase,
                                    PartImChatMessageCellBinding layoutStickyMessage,
                                    RelativeLayout layoutStickyMessageContent,
                                    PartImChatSelfMessageCellBinding layoutStickyMessageSelf,
                                    PartImChatMessageCellBinding layoutStickyMessageVote,
                                    RecyclerView messageRecyclerView, RecyclerView productRecyclerView,
                                    ImageView sendButton, ImageView shareButton,
                                    TextView textLssNotAvailable, TextView textRemain, TextView textTnc,
                                    TextView titleTextView) {
        // Must run first under Java rules; the base class keeps the component, the root and the
        // field count before any field here is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.animationLottie = animationLottie;
        this.buttonBanned = buttonBanned;
        this.buttonDanmaku = buttonDanmaku;
        this.buttonDisplayToggle = buttonDisplayToggle;
        this.buttonEmoji = buttonEmoji;
        this.buttonLatestMessage = buttonLatestMessage;
        this.buttonProduct = buttonProduct;
        this.closeButton = closeButton;
        this.containerDanmaku = containerDanmaku;
        this.containerEmoji = containerEmoji;
        this.containerProduct = containerProduct;
        this.countTextView = countTextView;
        this.danmakuTextRecyclerView = danmakuTextRecyclerView;
        this.emojiRecyclerView = emojiRecyclerView;
        this.fireIcon = fireIcon;
        this.hostDanmakuEdit = hostDanmakuEdit;
        this.hostInputContainer = hostInputContainer;
        this.imChatContainer = imChatContainer;
        this.imChatRoot = imChatRoot;
        this.layoutLssNotAvailable = layoutLssNotAvailable;
        this.layoutMessageCover = layoutMessageCover;
        this.layoutOverlayPurchase = layoutOverlayPurchase;
        this.layoutStickyMessage = layoutStickyMessage;
        this.layoutStickyMessageContent = layoutStickyMessageContent;
        this.layoutStickyMessageSelf = layoutStickyMessageSelf;
        this.layoutStickyMessageVote = layoutStickyMessageVote;
        this.messageRecyclerView = messageRecyclerView;
        this.productRecyclerView = productRecyclerView;
        this.sendButton = sendButton;
        this.shareButton = shareButton;
        this.textLssNotAvailable = textLssNotAvailable;
        this.textRemain = textRemain;
        this.textTnc = textTnc;
        this.titleTextView = titleTextView;
    }

    /**
     * Preferred entry point when inflating into a parent. root may be null; when it is not null
     * and attachToRoot is false, root still supplies layout parameters for the inflated tree.
     */
    @NonNull
    public static FragmentImChatBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * component is passed through untyped and reaches the binding so it can supply binding
     * adapters; null is allowed.
     */
    @NonNull
    @Deprecated
    public static FragmentImChatBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable Object component) {
        // The layout id fixes which layout is inflated, so this class can only wrap
        // fragment_im_chat.
        return ViewDataBinding.<FragmentImChatBinding>inflateInternal(inflater, R.layout.fragment_im_chat, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the tree is detached and the caller must add getRoot() to a view
     * hierarchy.
     */
    @NonNull
    public static FragmentImChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentImChatBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable Object component) {
        // Passes a null parent with attachToRoot false, so no layout parameters come from a
        // parent.
        return ViewDataBinding.<FragmentImChatBinding>inflateInternal(inflater, R.layout.fragment_im_chat, null, false, component);
    }

    /**
     * For a view that was already inflated from fragment_im_chat, for example by a fragment; view
     * must be the root of that layout.
     */
    @NonNull
    public static FragmentImChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentImChatBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id given to the base helper selects this binding type.
        return (FragmentImChatBinding)bind(component, view, R.layout.fragment_im_chat);
    }
}
