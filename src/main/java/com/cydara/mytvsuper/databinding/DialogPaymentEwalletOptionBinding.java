package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class DialogPaymentEwalletOptionBinding extends ViewDataBinding {
  protected DialogPaymentEwalletOptionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogPaymentEwalletOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPaymentEwalletOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPaymentEwalletOptionBinding>inflateInternal(inflater, R.layout.dialog_payment_ewallet_option, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPaymentEwalletOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPaymentEwalletOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogPaymentEwalletOptionBinding>inflateInternal(inflater, R.layout.dialog_payment_ewallet_option, null, false, component);
  }

  public static DialogPaymentEwalletOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPaymentEwalletOptionBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPaymentEwalletOptionBinding)bind(component, view, R.layout.dialog_payment_ewallet_option);
  }
}
