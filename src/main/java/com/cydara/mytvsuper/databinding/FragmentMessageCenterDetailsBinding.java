/*
 * Holds typed references to every required view of the message center details layout, whose root
 * is a RelativeLayout, including a tablet navigation bar that is wrapped as its own binding.
 * Callers either inflate the layout or pass an already inflated root to bind. bind looks up each
 * of the eighteen child ids in a fixed order and builds the binding only when all of them are
 * present. The first id not found ends the search and is reported through a NullPointerException
 * carrying its resource name, so ids after it are never checked.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentMessageCenterDetailsBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout bottomActionLinearLayout;

    @NonNull
    public final Button buttonEnter;

    @NonNull
    public final Button buttonEnterInsideScrollView;

    @NonNull
    public final Button buttonExit;

    @NonNull
    public final TextView contentTextView;

    @NonNull
    public final ImageView coverImageView;

    @NonNull
    public final ImageView imagePromotion;

    @NonNull
    public final LinearLayout layoutMain;

    /**
     * This is the binding of the included bar, not a View; the bar's children are reached through
     * it.
     */
    @NonNull
    public final NavTopTabletBinding layoutNavTop;

    @NonNull
    public final LinearLayout layoutPromotion;

    @NonNull
    public final LinearLayout layoutPromotionContent;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final TextView textPromotion;

    @NonNull
    public final TextView textPromotionText;

    @NonNull
    public final TextView textPromotionTextExtra;

    @NonNull
    public final TextView textPromotionTextHeader;

    @NonNull
    public final TextView titleTextView;

    /**
     * The constructor is private, so instances only come from bind, which has already found every
     * argument. Each field is final and set once.
     */
    private FragmentMessageCenterDetailsBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout bottomActionLinearLayout, @NonNull Button buttonEnter,
            @NonNull Button buttonEnterInsideScrollView, @NonNull Button buttonExit,
            @NonNull TextView contentTextView, @NonNull ImageView coverImageView,
            @NonNull ImageView imagePromotion, @NonNull LinearLayout layoutMain,
            @NonNull NavTopTabletBinding layoutNavTop, @NonNull LinearLayout layoutPromotion,
            @NonNull LinearLayout layoutPromotionContent, @NonNull LinearLayout listContainer,
            @NonNull NestedScrollView scrollContent, @NonNull TextView textPromotion,
            @NonNull TextView textPromotionText, @NonNull TextView textPromotionTextExtra,
            @NonNull TextView textPromotionTextHeader, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.bottomActionLinearLayout = bottomActionLinearLayout;
        this.buttonEnter = buttonEnter;
        this.buttonEnterInsideScrollView = buttonEnterInsideScrollView;
        this.buttonExit = buttonExit;
        this.contentTextView = contentTextView;
        this.coverImageView = coverImageView;
        this.imagePromotion = imagePromotion;
        this.layoutMain = layoutMain;
        this.layoutNavTop = layoutNavTop;
        this.layoutPromotion = layoutPromotion;
        this.layoutPromotionContent = layoutPromotionContent;
        this.listContainer = listContainer;
        this.scrollContent = scrollContent;
        this.textPromotion = textPromotion;
        this.textPromotionText = textPromotionText;
        this.textPromotionTextExtra = textPromotionTextExtra;
        this.textPromotionTextHeader = textPromotionTextHeader;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMessageCenterDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not built for any container, and the
        // result is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMessageCenterDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the root's layout parameters are created for that container, while
        // false stops the inflater from attaching. That way root, not parent, is what bind
        // receives.
        View root = inflater.inflate(R.layout.fragment_message_center_details, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent would fail at addView, so a parent is
            // required whenever it is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMessageCenterDetailsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so that a missing one can be reported.
        int id;
        // Inside this labeled block, each lookup either succeeds and falls through to the next or
        // breaks out to the error path, with id naming the failed view.
        missingId: {
            id = R.id.bottomActionLinearLayout;
            // findChildViewById searches the children of rootView, not rootView itself, and
            // returns the view already cast to the local type.
            LinearLayout bottomActionLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionLinearLayout == null) {
                break missingId;
            }

            id = R.id.buttonEnter;
            Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
            if (buttonEnter == null) {
                break missingId;
            }

            id = R.id.buttonEnterInsideScrollView;
            // This button is found from rootView like the rest, however deep it sits. Because the
            // first match in the subtree wins, ids in this layout must not repeat.
            Button buttonEnterInsideScrollView = ViewBindings.findChildViewById(rootView, id);
            if (buttonEnterInsideScrollView == null) {
                break missingId;
            }

            id = R.id.buttonExit;
            // Example: if buttonExit is absent, id stays R.id.buttonExit, the remaining fourteen
            // lookups are skipped and the exception names that id.
            Button buttonExit = ViewBindings.findChildViewById(rootView, id);
            if (buttonExit == null) {
                break missingId;
            }

            id = R.id.contentTextView;
            TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
            if (contentTextView == null) {
                break missingId;
            }

            id = R.id.coverImageView;
            ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
            if (coverImageView == null) {
                break missingId;
            }

            id = R.id.imagePromotion;
            ImageView imagePromotion = ViewBindings.findChildViewById(rootView, id);
            if (imagePromotion == null) {
                break missingId;
            }

            id = R.id.layout_main;
            LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
            if (layoutMain == null) {
                break missingId;
            }

            id = R.id.layout_nav_top;
            // The bar is fetched as a plain View because what gets stored is the binding built
            // from it on the next line.
            View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutNavTop == null) {
                break missingId;
            }
            // The nested binding is created at this point in lookup order, so anything it throws
            // comes before the later ids are checked.
            NavTopTabletBinding binding_layoutNavTop = NavTopTabletBinding.bind(layoutNavTop);

            id = R.id.layoutPromotion;
            LinearLayout layoutPromotion = ViewBindings.findChildViewById(rootView, id);
            if (layoutPromotion == null) {
                break missingId;
            }

            id = R.id.layoutPromotionContent;
            LinearLayout layoutPromotionContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutPromotionContent == null) {
                break missingId;
            }

            id = R.id.list_container;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = R.id.scrollContent;
            NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.textPromotion;
            TextView textPromotion = ViewBindings.findChildViewById(rootView, id);
            if (textPromotion == null) {
                break missingId;
            }

            id = R.id.textPromotionText;
            TextView textPromotionText = ViewBindings.findChildViewById(rootView, id);
            if (textPromotionText == null) {
                break missingId;
            }

            id = R.id.textPromotionTextExtra;
            TextView textPromotionTextExtra = ViewBindings.findChildViewById(rootView, id);
            if (textPromotionTextExtra == null) {
                break missingId;
            }

            id = R.id.textPromotionTextHeader;
            TextView textPromotionTextHeader = ViewBindings.findChildViewById(rootView, id);
            if (textPromotionTextHeader == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The root cast assumes the layout's top view is a RelativeLayout. The arguments
            // follow the constructor's order, so adding a view means changing the constructor, the
            // fields and this lookup chain together.
            return new FragmentMessageCenterDetailsBinding((RelativeLayout) rootView,
                    bottomActionLinearLayout, buttonEnter, buttonEnterInsideScrollView, buttonExit,
                    contentTextView, coverImageView, imagePromotion, layoutMain, binding_layoutNavTop,
                    layoutPromotion, layoutPromotionContent, listContainer, scrollContent,
                    textPromotion, textPromotionText, textPromotionTextExtra, textPromotionTextHeader,
                    titleTextView);
        }
        // Only the fall-through after a break reaches here. getResourceName turns the failed int
        // id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
