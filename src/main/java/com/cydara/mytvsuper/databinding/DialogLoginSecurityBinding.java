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

public abstract class DialogLoginSecurityBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LayoutTextWithEditBinding confirmPasswordLayout;

  @NonNull
  public final LayoutTextWithEditBinding currentPasswordLayout;

  @NonNull
  public final TextView laterTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LayoutTextWithEditBinding updatePasswordLayout;

  protected DialogLoginSecurityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton,
      LayoutTextWithEditBinding confirmPasswordLayout,
      LayoutTextWithEditBinding currentPasswordLayout,
      TextView laterTextView,
      TextView titleTextView,
      LayoutTextWithEditBinding updatePasswordLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.currentPasswordLayout = currentPasswordLayout;
    this.laterTextView = laterTextView;
    this.titleTextView = titleTextView;
    this.updatePasswordLayout = updatePasswordLayout;
  }

  @NonNull
  public static DialogLoginSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoginSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLoginSecurityBinding>inflateInternal(inflater, R.layout.dialog_login_security, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoginSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoginSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogLoginSecurityBinding>inflateInternal(inflater, R.layout.dialog_login_security, null, false, component);
  }

  public static DialogLoginSecurityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLoginSecurityBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLoginSecurityBinding)bind(component, view, R.layout.dialog_login_security);
  }
}
