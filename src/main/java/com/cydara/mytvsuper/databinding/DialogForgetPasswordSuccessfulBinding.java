/*
 * Declares the typed view holder for the dialog_forget_password_successful layout on top of
 * ViewDataBinding: the confirm button, title and description texts, and the ConstraintLayout. A
 * subclass supplies the binding behaviour. The inflate and bind overloads differ only in whether a
 * parent is given and which binding component is used. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the component-taking ones, which give the layout id to
 * ViewDataBinding to inflate the view or find its binding.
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

public abstract class DialogForgetPasswordSuccessfulBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView titleTextView;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable local fields to track.
   * The view arguments are stored as given.
   */
  protected DialogForgetPasswordSuccessfulBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button confirmButton, TextView descTextView, ConstraintLayout layout,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.descTextView = descTextView;
    this.layout = layout;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DialogForgetPasswordSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogForgetPasswordSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout against root, attaching only when attachToRoot is true,
    // and returns the binding created for the inflated view.
    return ViewDataBinding.<DialogForgetPasswordSuccessfulBinding>inflateInternal(inflater, R.layout.dialog_forget_password_successful, root, attachToRoot, component);
  }

  @NonNull
  public static DialogForgetPasswordSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogForgetPasswordSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root view gets no container layout params.
    return ViewDataBinding.<DialogForgetPasswordSuccessfulBinding>inflateInternal(inflater, R.layout.dialog_forget_password_successful, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static DialogForgetPasswordSuccessfulBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogForgetPasswordSuccessfulBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the framework which binding to build for the view. The result is cast to
    // this type.
    return (DialogForgetPasswordSuccessfulBinding)bind(component, view, R.layout.dialog_forget_password_successful);
  }
}
