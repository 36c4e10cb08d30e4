/*
 * Declares the typed view fields of the dialog_app_forget_password layout for the data binding
 * library, including an included LayoutTextWithEditBinding for the email entry. Every inflate and
 * bind overload ends in ViewDataBinding, which builds the binding for this layout id; the
 * overloads without a component argument supply DataBindingUtil.getDefaultComponent(). The fields
 * are assigned once, in the protected constructor, which concrete subclasses call with views they
 * have already resolved.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class DialogAppForgetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextView backTextView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LayoutTextWithEditBinding emailLayout;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView titleTextView;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its per-field observer storage from it
   * for the observable fields a subclass registers.
   */
  protected DialogAppForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backTextView, Button confirmButton, LayoutTextWithEditBinding emailLayout,
      ConstraintLayout layout, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backTextView = backTextView;
    this.confirmButton = confirmButton;
    this.emailLayout = emailLayout;
    this.layout = layout;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DialogAppForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one; the four-argument overload it
    // calls is marked deprecated for direct use.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAppForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAppForgetPasswordBinding>inflateInternal(inflater, R.layout.dialog_app_forget_password, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAppForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAppForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAppForgetPasswordBinding>inflateInternal(inflater, R.layout.dialog_app_forget_password, null, false, component);
  }

  @NonNull
  public static DialogAppForgetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAppForgetPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout's id; the cast holds only if the view was
    // inflated from dialog_app_forget_password.
    return (DialogAppForgetPasswordBinding)bind(component, view, R.layout.dialog_app_forget_password);
  }
}
