/*
 * Declares typed fields for three text views of the part_dialog_option_button layout on top of the
 * data binding runtime. Each inflate overload ends in ViewDataBinding.inflateInternal with that
 * layout id, and bind ends in ViewDataBinding.bind. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). The class is abstract, so instances come back from
 * those runtime calls rather than from its own constructor.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class PartDialogOptionButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView textExtra;

  @NonNull
  public final TextView textOption;

  @NonNull
  public final TextView textTitle;

  /**
   * Hands the component, root and local field count to ViewDataBinding, then stores the three text
   * views for callers to read directly.
   */
  protected PartDialogOptionButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textExtra, TextView textOption, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textExtra = textExtra;
    this.textOption = textOption;
    this.textTitle = textTitle;
  }

  @NonNull
  public static PartDialogOptionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartDialogOptionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot unchanged to inflateInternal, so any attaching is left to the
    // runtime.
    return ViewDataBinding.<PartDialogOptionButtonBinding>inflateInternal(inflater, R.layout.part_dialog_option_button, root, attachToRoot, component);
  }

  @NonNull
  public static PartDialogOptionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartDialogOptionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the root of the returned
    // binding.
    return ViewDataBinding.<PartDialogOptionButtonBinding>inflateInternal(inflater, R.layout.part_dialog_option_button, null, false, component);
  }

  public static PartDialogOptionButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartDialogOptionButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartDialogOptionButtonBinding)bind(component, view, R.layout.part_dialog_option_button);
  }
}
