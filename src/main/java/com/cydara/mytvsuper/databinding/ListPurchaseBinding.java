/*
 * Typed handle to the list_purchase layout: a root LinearLayout plus fourteen required child
 * views. inflate builds the view tree and hands it to bind. bind looks up each id in a fixed order
 * and either returns a binding holding all fourteen views or throws with the name of the first id
 * it could not find. The binding only holds references; it adds no listeners and changes nothing
 * in the views.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ListPurchaseBinding implements ViewBinding {
  /**
   * Returned by getRoot, so callers reach the root through the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout containerView;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView description3;

  @NonNull
  public final ImageView imageInfo;

  @NonNull
  public final LinearLayout layoutExpandContent;

  @NonNull
  public final TextView quotaText;

  @NonNull
  public final TextView textAgreeTnc;

  @NonNull
  public final TextView textDescriptionRemain;

  @NonNull
  public final TextView textDescriptionSubTitle;

  @NonNull
  public final TextView textPurchase;

  @NonNull
  public final TextView textTnc;

  @NonNull
  public final TextView textTncSubTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ListPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout containerView, @NonNull TextView description1,
      @NonNull TextView description2, @NonNull TextView description3, @NonNull ImageView imageInfo,
      @NonNull LinearLayout layoutExpandContent, @NonNull TextView quotaText,
      @NonNull TextView textAgreeTnc, @NonNull TextView textDescriptionRemain,
      @NonNull TextView textDescriptionSubTitle, @NonNull TextView textPurchase,
      @NonNull TextView textTnc, @NonNull TextView textTncSubTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.imageInfo = imageInfo;
    this.layoutExpandContent = layoutExpandContent;
    this.quotaText = quotaText;
    this.textAgreeTnc = textAgreeTnc;
    this.textDescriptionRemain = textDescriptionRemain;
    this.textDescriptionSubTitle = textDescriptionSubTitle;
    this.textPurchase = textPurchase;
    this.textTnc = textTnc;
    this.textTncSubTitle = textTncSubTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching. parent still supplies layout params, and addView below
    // does the attaching, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.list_purchase, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view. Success
    // returns from inside the block and skips the throw.
    missingId: {
      id = R.id.containerView;
      // Lookups search rootView's descendants by id, and their order fixes which missing id is
      // reported. Example: if description2 and title are both absent, the error names
      // description2.
      RelativeLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description3;
      TextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.imageInfo;
      ImageView imageInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageInfo == null) {
        break missingId;
      }

      id = R.id.layoutExpandContent;
      LinearLayout layoutExpandContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpandContent == null) {
        break missingId;
      }

      id = R.id.quotaText;
      TextView quotaText = ViewBindings.findChildViewById(rootView, id);
      if (quotaText == null) {
        break missingId;
      }

      id = R.id.textAgreeTnc;
      TextView textAgreeTnc = ViewBindings.findChildViewById(rootView, id);
      if (textAgreeTnc == null) {
        break missingId;
      }

      id = R.id.textDescriptionRemain;
      TextView textDescriptionRemain = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionRemain == null) {
        break missingId;
      }

      id = R.id.textDescriptionSubTitle;
      TextView textDescriptionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionSubTitle == null) {
        break missingId;
      }

      id = R.id.text_purchase;
      TextView textPurchase = ViewBindings.findChildViewById(rootView, id);
      if (textPurchase == null) {
        break missingId;
      }

      id = R.id.textTnc;
      TextView textTnc = ViewBindings.findChildViewById(rootView, id);
      if (textTnc == null) {
        break missingId;
      }

      id = R.id.textTncSubTitle;
      TextView textTncSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTncSubTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // child was found.
      return new ListPurchaseBinding((LinearLayout) rootView, containerView, description1,
          description2, description3, imageInfo, layoutExpandContent, quotaText, textAgreeTnc,
          textDescriptionRemain, textDescriptionSubTitle, textPurchase, textTnc, textTncSubTitle,
          title);
    }
    // Reached only through a break. It resolves id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
