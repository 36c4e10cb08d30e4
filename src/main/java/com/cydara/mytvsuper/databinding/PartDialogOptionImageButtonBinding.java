package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class PartDialogOptionImageButtonBinding extends ViewDataBinding {
  protected PartDialogOptionImageButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PartDialogOptionImageButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartDialogOptionImageButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartDialogOptionImageButtonBinding>inflateInternal(inflater, R.layout.part_dialog_option_image_button, root, attachToRoot, component);
  }

  @NonNull
  public static PartDialogOptionImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartDialogOptionImageButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartDialogOptionImageButtonBinding>inflateInternal(inflater, R.layout.part_dialog_option_image_button, null, false, component);
  }

  public static PartDialogOptionImageButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartDialogOptionImageButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartDialogOptionImageButtonBinding)bind(component, view, R.layout.part_dialog_option_image_button);
  }
}
