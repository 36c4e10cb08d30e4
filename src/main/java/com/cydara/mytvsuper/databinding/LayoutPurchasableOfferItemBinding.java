package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class LayoutPurchasableOfferItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView leftQuotaText;

  @NonNull
  public final View noQuotaMaskView;

  @NonNull
  public final ImageView purchasableImage;

  @NonNull
  public final TextView purchasableItemDescriptionText;

  @NonNull
  public final TextView purchasableItemTitleText;

  @NonNull
  public final TextView purchaseText;

  @NonNull
  public final TextView rightQuotaText;

  protected LayoutPurchasableOfferItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layout,
      TextView leftQuotaText,
      View noQuotaMaskView,
      ImageView purchasableImage,
      TextView purchasableItemDescriptionText,
      TextView purchasableItemTitleText,
      TextView purchaseText,
      TextView rightQuotaText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.leftQuotaText = leftQuotaText;
    this.noQuotaMaskView = noQuotaMaskView;
    this.purchasableImage = purchasableImage;
    this.purchasableItemDescriptionText = purchasableItemDescriptionText;
    this.purchasableItemTitleText = purchasableItemTitleText;
    this.purchaseText = purchaseText;
    this.rightQuotaText = rightQuotaText;
  }

  @NonNull
  public static LayoutPurchasableOfferItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPurchasableOfferItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPurchasableOfferItemBinding>inflateInternal(inflater, R.layout.layout_purchasable_offer_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPurchasableOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPurchasableOfferItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutPurchasableOfferItemBinding>inflateInternal(inflater, R.layout.layout_purchasable_offer_item, null, false, component);
  }

  public static LayoutPurchasableOfferItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPurchasableOfferItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPurchasableOfferItemBinding)bind(component, view, R.layout.layout_purchasable_offer_item);
  }
}
