/*
 * Holds direct references to the views of the retention-finish screen, found by id under a
 * LinearLayout root, with the top navigation include wrapped in its own NavTopBinding. The inflate
 * overloads inflate the layout and hand the root to bind. bind looks up each required view in a
 * fixed order and calls the private constructor only when all of them exist. The first absent view
 * stops the lookup, and its id is turned into a resource name for the NullPointerException
 * message. Nothing is observed or rebound, and the fields stay fixed once bind returns.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

/**
 * Implements ViewBinding, so getRoot hands the inflated root to callers that use the interface.
 */
public final class FragmentUpsellRetentionFinishBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to LinearLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageExtraInfo;

  @NonNull
  public final ImageView imagePromotion;

  @NonNull
  public final LinearLayout layoutAction;

  /**
   * A binding for the included nav-top layout, not a View; its views are reached through this
   * object.
   */
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final LinearLayout layoutPromotion;

  @NonNull
  public final TextView paymentTextExtra;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView textAction;

  @NonNull
  public final TextView textAutoQuit;

  @NonNull
  public final TextView textExtraInfo;

  @NonNull
  public final TextView textExtraInfo2;

  @NonNull
  public final TextView textFinish;

  @NonNull
  public final TextView textPersonalDataUsageDesc;

  @NonNull
  public final TextView textPromotion;

  @NonNull
  public final TextView textPromotionText;

  @NonNull
  public final TextView textPromotionTextExtra;

  @NonNull
  public final TextView textPromotionTextHeader;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private FragmentUpsellRetentionFinishBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageExtraInfo, @NonNull ImageView imagePromotion,
      @NonNull LinearLayout layoutAction, @NonNull NavTopBinding layoutNavTop,
      @NonNull LinearLayout layoutPromotion, @NonNull TextView paymentTextExtra,
      @NonNull NestedScrollView scrollContent, @NonNull TextView textAction,
      @NonNull TextView textAutoQuit, @NonNull TextView textExtraInfo,
      @NonNull TextView textExtraInfo2, @NonNull TextView textFinish,
      @NonNull TextView textPersonalDataUsageDesc, @NonNull TextView textPromotion,
      @NonNull TextView textPromotionText, @NonNull TextView textPromotionTextExtra,
      @NonNull TextView textPromotionTextHeader) {
    this.rootView = rootView;
    this.imageExtraInfo = imageExtraInfo;
    this.imagePromotion = imagePromotion;
    this.layoutAction = layoutAction;
    this.layoutNavTop = layoutNavTop;
    this.layoutPromotion = layoutPromotion;
    this.paymentTextExtra = paymentTextExtra;
    this.scrollContent = scrollContent;
    this.textAction = textAction;
    this.textAutoQuit = textAutoQuit;
    this.textExtraInfo = textExtraInfo;
    this.textExtraInfo2 = textExtraInfo2;
    this.textFinish = textFinish;
    this.textPersonalDataUsageDesc = textPersonalDataUsageDesc;
    this.textPromotion = textPromotion;
    this.textPromotionText = textPromotionText;
    this.textPromotionTextExtra = textPromotionTextExtra;
    this.textPromotionTextHeader = textPromotionTextHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpsellRetentionFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpsellRetentionFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, passing parent only so
    // the inflater can build layout params for the root. The view is added by hand below, and bind
    // still receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_upsell_retention_finish, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpsellRetentionFinishBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it names the view that was missing.
    int id;
    // Each break out of this labelled block skips the return and falls through to the exception
    // below.
    missingId: {
      id = R.id.imageExtraInfo;
      // findChildViewById searches the root's descendants, so the root's own id is never matched.
      ImageView imageExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageExtraInfo == null) {
        break missingId;
      }

      id = R.id.imagePromotion;
      ImageView imagePromotion = ViewBindings.findChildViewById(rootView, id);
      if (imagePromotion == null) {
        break missingId;
      }

      id = R.id.layoutAction;
      LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      // The include is found as a plain View and wrapped with NavTopBinding.bind before the
      // remaining lookups run.
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      NavTopBinding binding_layoutNavTop = NavTopBinding.bind(layoutNavTop);

      id = R.id.layoutPromotion;
      LinearLayout layoutPromotion = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromotion == null) {
        break missingId;
      }

      id = R.id.paymentTextExtra;
      TextView paymentTextExtra = ViewBindings.findChildViewById(rootView, id);
      if (paymentTextExtra == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.textAction;
      TextView textAction = ViewBindings.findChildViewById(rootView, id);
      if (textAction == null) {
        break missingId;
      }

      id = R.id.textAutoQuit;
      TextView textAutoQuit = ViewBindings.findChildViewById(rootView, id);
      if (textAutoQuit == null) {
        break missingId;
      }

      id = R.id.textExtraInfo;
      TextView textExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (textExtraInfo == null) {
        break missingId;
      }

      id = R.id.textExtraInfo2;
      TextView textExtraInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (textExtraInfo2 == null) {
        break missingId;
      }

      id = R.id.textFinish;
      TextView textFinish = ViewBindings.findChildViewById(rootView, id);
      if (textFinish == null) {
        break missingId;
      }

      id = R.id.textPersonalDataUsageDesc;
      TextView textPersonalDataUsageDesc = ViewBindings.findChildViewById(rootView, id);
      if (textPersonalDataUsageDesc == null) {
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

      // Reached only when every lookup above found a view; the arguments follow the constructor's
      // parameter order.
      return new FragmentUpsellRetentionFinishBinding((LinearLayout) rootView, imageExtraInfo,
          imagePromotion, layoutAction, binding_layoutNavTop, layoutPromotion, paymentTextExtra,
          scrollContent, textAction, textAutoQuit, textExtraInfo, textExtraInfo2, textFinish,
          textPersonalDataUsageDesc, textPromotion, textPromotionText, textPromotionTextExtra,
          textPromotionTextHeader);
    }
    // Gives the full resource name, in the form "com.cydara.mytvsuper:id/textFinish", so the message
    // names the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // For the example name in the comment above, the message reads "Missing required view with ID:
    // com.cydara.mytvsuper:id/textFinish".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
