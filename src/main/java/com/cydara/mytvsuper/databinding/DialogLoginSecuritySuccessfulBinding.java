package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class DialogLoginSecuritySuccessfulBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView titleTextView;

  protected DialogLoginSecuritySuccessfulBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DialogLoginSecuritySuccessfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoginSecuritySuccessfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLoginSecuritySuccessfulBinding>inflateInternal(inflater, R.layout.dialog_login_security_successful, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoginSecuritySuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoginSecuritySuccessfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogLoginSecuritySuccessfulBinding>inflateInternal(inflater, R.layout.dialog_login_security_successful, null, false, component);
  }

  public static DialogLoginSecuritySuccessfulBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLoginSecuritySuccessfulBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLoginSecuritySuccessfulBinding)bind(component, view, R.layout.dialog_login_security_successful);
  }
}
