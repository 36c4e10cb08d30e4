/*
 * Binds the purchase terms layout: inflate builds R.layout.fragment_purchase_tnc and passes its
 * root to bind. bind looks up fifteen children, wraps the nav-top include in a NavTopTabletBinding
 * and builds a holder of final fields whose root is a LinearLayout. Callers reach the HKID input
 * section, the product text fields, the redeem section and the purchase text through those fields.
 * bind throws if any child is absent, so every field is set once bind returns.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentPurchaseTncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPromo;

  @NonNull
  public final LinearLayout layoutInputHKID;

  /**
   * Nested binding for the included nav-top layout, built from the child found by layout_nav_top;
   * it is not a view itself.
   */
  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  @NonNull
  public final LinearLayout layoutRedeem;

  @NonNull
  public final TextView quotaText;

  @NonNull
  public final TextView textHKIDDescription;

  @NonNull
  public final TextView textHKIDTitle;

  /**
   * Declared as EditText, so the view with this id in the layout must be an EditText or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final EditText textInput;

  @NonNull
  public final TextView textProductDescription;

  @NonNull
  public final TextView textProductExtra;

  @NonNull
  public final TextView textProductPromo;

  @NonNull
  public final TextView textProductTandc;

  @NonNull
  public final TextView textProductTitle;

  @NonNull
  public final TextView textPurchase;

  @NonNull
  public final TextView textRedeem;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentPurchaseTncBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPromo,
      @NonNull LinearLayout layoutInputHKID, @NonNull NavTopTabletBinding layoutNavTop,
      @NonNull LinearLayout layoutRedeem, @NonNull TextView quotaText,
      @NonNull TextView textHKIDDescription, @NonNull TextView textHKIDTitle,
      @NonNull EditText textInput, @NonNull TextView textProductDescription,
      @NonNull TextView textProductExtra, @NonNull TextView textProductPromo,
      @NonNull TextView textProductTandc, @NonNull TextView textProductTitle,
      @NonNull TextView textPurchase, @NonNull TextView textRedeem) {
    this.rootView = rootView;
    this.imgPromo = imgPromo;
    this.layoutInputHKID = layoutInputHKID;
    this.layoutNavTop = layoutNavTop;
    this.layoutRedeem = layoutRedeem;
    this.quotaText = quotaText;
    this.textHKIDDescription = textHKIDDescription;
    this.textHKIDTitle = textHKIDTitle;
    this.textInput = textInput;
    this.textProductDescription = textProductDescription;
    this.textProductExtra = textProductExtra;
    this.textProductPromo = textProductPromo;
    this.textProductTandc = textProductTandc;
    this.textProductTitle = textProductTitle;
    this.textPurchase = textPurchase;
    this.textRedeem = textRedeem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseTncBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseTncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, then adds the root by hand so that bind gets the layout's own
    // root. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_purchase_tnc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseTncBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // Lookups run in constructor-argument order. If both img_promo and text_redeem were absent,
      // only img_promo would be reported, because the first break ends the block.
      id = R.id.img_promo;
      ImageView imgPromo = ViewBindings.findChildViewById(rootView, id);
      if (imgPromo == null) {
        break missingId;
      }

      id = R.id.layoutInputHKID;
      LinearLayout layoutInputHKID = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputHKID == null) {
        break missingId;
      }

      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // Only the NavTopTabletBinding is passed on to the constructor; the raw include view is
      // dropped.
      NavTopTabletBinding binding_layoutNavTop = NavTopTabletBinding.bind(layoutNavTop);

      id = R.id.layout_redeem;
      LinearLayout layoutRedeem = ViewBindings.findChildViewById(rootView, id);
      if (layoutRedeem == null) {
        break missingId;
      }

      id = R.id.quotaText;
      TextView quotaText = ViewBindings.findChildViewById(rootView, id);
      if (quotaText == null) {
        break missingId;
      }

      id = R.id.textHKIDDescription;
      TextView textHKIDDescription = ViewBindings.findChildViewById(rootView, id);
      if (textHKIDDescription == null) {
        break missingId;
      }

      id = R.id.textHKIDTitle;
      TextView textHKIDTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHKIDTitle == null) {
        break missingId;
      }

      id = R.id.text_input;
      // The generic return is cast implicitly here, so a view with this id that is not an EditText
      // throws ClassCastException instead of taking the missing-id path.
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_product_description;
      TextView textProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (textProductDescription == null) {
        break missingId;
      }

      id = R.id.text_product_extra;
      TextView textProductExtra = ViewBindings.findChildViewById(rootView, id);
      if (textProductExtra == null) {
        break missingId;
      }

      id = R.id.text_product_promo;
      TextView textProductPromo = ViewBindings.findChildViewById(rootView, id);
      if (textProductPromo == null) {
        break missingId;
      }

      id = R.id.text_product_tandc;
      TextView textProductTandc = ViewBindings.findChildViewById(rootView, id);
      if (textProductTandc == null) {
        break missingId;
      }

      id = R.id.text_product_title;
      TextView textProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProductTitle == null) {
        break missingId;
      }

      id = R.id.text_purchase;
      TextView textPurchase = ViewBindings.findChildViewById(rootView, id);
      if (textPurchase == null) {
        break missingId;
      }

      id = R.id.text_redeem;
      TextView textRedeem = ViewBindings.findChildViewById(rootView, id);
      if (textRedeem == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root cast requires the layout root to
      // be a LinearLayout.
      return new FragmentPurchaseTncBinding((LinearLayout) rootView, imgPromo, layoutInputHKID,
          binding_layoutNavTop, layoutRedeem, quotaText, textHKIDDescription, textHKIDTitle,
          textInput, textProductDescription, textProductExtra, textProductPromo, textProductTandc,
          textProductTitle, textPurchase, textRedeem);
    }
    // Resolves the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
