/*
 * Binds the part_buy_method layout, whose LinearLayout root also serves as the background field.
 * bind takes the root as layoutBuyMethodBackground without a lookup. It then finds the content
 * layout, the inner layout and the cancel text by id in that order, throwing a
 * NullPointerException that names the first missing one. The private constructor runs only after
 * all three lookups succeed.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class PartBuyMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through it affect the view that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout layoutBuyMethodBackground;

  @NonNull
  public final LinearLayout layoutBuyMethodContent;

  @NonNull
  public final LinearLayout layoutBuyMethodLayout;

  @NonNull
  public final TextView textCancelPurchase;

  private PartBuyMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBuyMethodBackground,
      @NonNull LinearLayout layoutBuyMethodContent, @NonNull LinearLayout layoutBuyMethodLayout,
      @NonNull TextView textCancelPurchase) {
    this.rootView = rootView;
    this.layoutBuyMethodBackground = layoutBuyMethodBackground;
    this.layoutBuyMethodContent = layoutBuyMethodContent;
    this.layoutBuyMethodLayout = layoutBuyMethodLayout;
    this.textCancelPurchase = textCancelPurchase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartBuyMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBuyMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_buy_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartBuyMethodBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken as this field directly, so it can never be reported missing. If the root
      // is not a LinearLayout, this cast throws a ClassCastException before any id is searched.
      LinearLayout layoutBuyMethodBackground = (LinearLayout) rootView;
      id = R.id.layout_buy_method_content;
      LinearLayout layoutBuyMethodContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyMethodContent == null) {
        break missingId;
      }

      id = R.id.layout_buy_method_layout;
      LinearLayout layoutBuyMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyMethodLayout == null) {
        break missingId;
      }

      id = R.id.text_cancel_purchase;
      TextView textCancelPurchase = ViewBindings.findChildViewById(rootView, id);
      if (textCancelPurchase == null) {
        break missingId;
      }

      return new PartBuyMethodBinding((LinearLayout) rootView, layoutBuyMethodBackground,
          layoutBuyMethodContent, layoutBuyMethodLayout, textCancelPurchase);
    }
    // id holds whichever of the three lookups failed: for instance R.id.text_cancel_purchase when
    // only the cancel text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
