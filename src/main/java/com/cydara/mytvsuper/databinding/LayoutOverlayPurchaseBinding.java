package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class LayoutOverlayPurchaseBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonConfirmPurchase;

  @NonNull
  public final Button buttonPurchase;

  @NonNull
  public final Button buttonPurchaseFinish;

  @NonNull
  public final EditText editTextPin;

  @NonNull
  public final LinearLayout layoutInputPin;

  @NonNull
  public final LinearLayout layoutOverlayPurchaseInner;

  @NonNull
  public final LinearLayout layoutProductInfo;

  @NonNull
  public final LinearLayout layoutPurchaseFinish;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final ScrollView scrollViewTnc;

  @NonNull
  public final TextView textForgetPassword;

  @NonNull
  public final TextView textInputPin;

  @NonNull
  public final TextView textProductDescription;

  @NonNull
  public final TextView textProductDescription2;

  @NonNull
  public final TextView textProductTitle;

  @NonNull
  public final TextView textProductTnc;

  @NonNull
  public final TextView textPurchaseFinish;

  @NonNull
  public final TextView textPurchaseFinishMessage;

  @NonNull
  public final TextView textToggleTnc;

  protected LayoutOverlayPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonCancel,
      Button buttonConfirmPurchase,
      Button buttonPurchase,
      Button buttonPurchaseFinish,
      EditText editTextPin,
      LinearLayout layoutInputPin,
      LinearLayout layoutOverlayPurchaseInner,
      LinearLayout layoutProductInfo,
      LinearLayout layoutPurchaseFinish,
      ImageView productImageView,
      ScrollView scrollViewTnc,
      TextView textForgetPassword,
      TextView textInputPin,
      TextView textProductDescription,
      TextView textProductDescription2,
      TextView textProductTitle,
      TextView textProductTnc,
      TextView textPurchaseFinish,
      TextView textPurchaseFinishMessage,
      TextView textToggleTnc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonConfirmPurchase = buttonConfirmPurchase;
    this.buttonPurchase = buttonPurchase;
    this.buttonPurchaseFinish = buttonPurchaseFinish;
    this.editTextPin = editTextPin;
    this.layoutInputPin = layoutInputPin;
    this.layoutOverlayPurchaseInner = layoutOverlayPurchaseInner;
    this.layoutProductInfo = layoutProductInfo;
    this.layoutPurchaseFinish = layoutPurchaseFinish;
    this.productImageView = productImageView;
    this.scrollViewTnc = scrollViewTnc;
    this.textForgetPassword = textForgetPassword;
    this.textInputPin = textInputPin;
    this.textProductDescription = textProductDescription;
    this.textProductDescription2 = textProductDescription2;
    this.textProductTitle = textProductTitle;
    this.textProductTnc = textProductTnc;
    this.textPurchaseFinish = textPurchaseFinish;
    this.textPurchaseFinishMessage = textPurchaseFinishMessage;
    this.textToggleTnc = textToggleTnc;
  }

  @NonNull
  public static LayoutOverlayPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOverlayPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutOverlayPurchaseBinding>inflateInternal(inflater, R.layout.layout_overlay_purchase, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutOverlayPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOverlayPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutOverlayPurchaseBinding>inflateInternal(inflater, R.layout.layout_overlay_purchase, null, false, component);
  }

  public static LayoutOverlayPurchaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOverlayPurchaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutOverlayPurchaseBinding)bind(component, view, R.layout.layout_overlay_purchase);
  }
}
