package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class LayoutTextWithBottomButtonRowBinding extends ViewDataBinding {
  protected LayoutTextWithBottomButtonRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutTextWithBottomButtonRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTextWithBottomButtonRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTextWithBottomButtonRowBinding>inflateInternal(inflater, R.layout.layout_text_with_bottom_button_row, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTextWithBottomButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTextWithBottomButtonRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutTextWithBottomButtonRowBinding>inflateInternal(inflater, R.layout.layout_text_with_bottom_button_row, null, false, component);
  }

  public static LayoutTextWithBottomButtonRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTextWithBottomButtonRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutTextWithBottomButtonRowBinding)bind(component, view, R.layout.layout_text_with_bottom_button_row);
  }
}
