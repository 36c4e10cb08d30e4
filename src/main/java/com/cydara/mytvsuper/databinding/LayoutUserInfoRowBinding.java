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

public abstract class LayoutUserInfoRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView bossIdText;

  @NonNull
  public final TextView userPlanText;

  protected LayoutUserInfoRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bossIdText,
      TextView userPlanText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bossIdText = bossIdText;
    this.userPlanText = userPlanText;
  }

  @NonNull
  public static LayoutUserInfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserInfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutUserInfoRowBinding>inflateInternal(inflater, R.layout.layout_user_info_row, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutUserInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserInfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutUserInfoRowBinding>inflateInternal(inflater, R.layout.layout_user_info_row, null, false, component);
  }

  public static LayoutUserInfoRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUserInfoRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutUserInfoRowBinding)bind(component, view, R.layout.layout_user_info_row);
  }
}
