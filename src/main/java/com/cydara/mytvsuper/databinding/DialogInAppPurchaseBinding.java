/*
 * Declares the typed view holder for the dialog_in_app_purchase layout on top of ViewDataBinding:
 * two buttons, an image, and the main ConstraintLayout. A subclass supplies the binding behaviour.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * component-taking versions. Those versions give the layout id to ViewDataBinding to inflate the
 * view or find the binding for an existing one.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class DialogInAppPurchaseBinding extends ViewDataBinding {
  @NonNull
  public final Button iapButton;

  @NonNull
  public final ImageView iapImage;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final Button normalButton;

  /**
   * _localFieldCount is passed to ViewDataBinding as the count of observable local fields. The
   * four views are stored as given.
   */
  protected DialogInAppPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button iapButton, ImageView iapImage, ConstraintLayout mainLayout, Button normalButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iapButton = iapButton;
    this.iapImage = iapImage;
    this.mainLayout = mainLayout;
    this.normalButton = normalButton;
  }

  @NonNull
  public static DialogInAppPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInAppPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params when present. The view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<DialogInAppPurchaseBinding>inflateInternal(inflater, R.layout.dialog_in_app_purchase, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInAppPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInAppPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the inflated view is neither attached nor given container layout params.
    return ViewDataBinding.<DialogInAppPurchaseBinding>inflateInternal(inflater, R.layout.dialog_in_app_purchase, null, false, component);
  }

  public static DialogInAppPurchaseBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInAppPurchaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework picks the binding for dialog_in_app_purchase from the layout id. The result is
    // cast to this type.
    return (DialogInAppPurchaseBinding)bind(component, view, R.layout.dialog_in_app_purchase);
  }
}
