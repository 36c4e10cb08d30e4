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

public abstract class LayoutProfileMainScreenUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView textBossId;

  @NonNull
  public final TextView textUserPlan;

  protected LayoutProfileMainScreenUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textBossId,
      TextView textUserPlan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textBossId = textBossId;
    this.textUserPlan = textUserPlan;
  }

  @NonNull
  public static LayoutProfileMainScreenUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProfileMainScreenUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutProfileMainScreenUserInfoBinding>inflateInternal(inflater, R.layout.layout_profile_main_screen_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutProfileMainScreenUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProfileMainScreenUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutProfileMainScreenUserInfoBinding>inflateInternal(inflater, R.layout.layout_profile_main_screen_user_info, null, false, component);
  }

  public static LayoutProfileMainScreenUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProfileMainScreenUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutProfileMainScreenUserInfoBinding)bind(component, view, R.layout.layout_profile_main_screen_user_info);
  }
}
