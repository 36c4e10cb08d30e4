package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydara.mytvsuper.R;

public abstract class LayoutSwitchAccountBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final Button bottomButton;

  @NonNull
  public final RecyclerView recyclerView;

  protected LayoutSwitchAccountBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bottomButton,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomButton = bottomButton;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static LayoutSwitchAccountBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSwitchAccountBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSwitchAccountBottomSheetBinding>inflateInternal(inflater, R.layout.layout_switch_account_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSwitchAccountBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSwitchAccountBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutSwitchAccountBottomSheetBinding>inflateInternal(inflater, R.layout.layout_switch_account_bottom_sheet, null, false, component);
  }

  public static LayoutSwitchAccountBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSwitchAccountBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSwitchAccountBottomSheetBinding)bind(component, view, R.layout.layout_switch_account_bottom_sheet);
  }
}
