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

public abstract class LayoutSingleTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView singleText;

  protected LayoutSingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView singleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.singleText = singleText;
  }

  @NonNull
  public static LayoutSingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSingleTextBinding>inflateInternal(inflater, R.layout.layout_single_text, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutSingleTextBinding>inflateInternal(inflater, R.layout.layout_single_text, null, false, component);
  }

  public static LayoutSingleTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSingleTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSingleTextBinding)bind(component, view, R.layout.layout_single_text);
  }
}
