package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydara.mytvsuper.R;

public abstract class LayoutProfileMainScreenPurchasedItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final RecyclerView recyclerView;

  protected LayoutProfileMainScreenPurchasedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowLeft,
      ImageView arrowRight,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static LayoutProfileMainScreenPurchasedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProfileMainScreenPurchasedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutProfileMainScreenPurchasedItemBinding>inflateInternal(inflater, R.layout.layout_profile_main_screen_purchased_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutProfileMainScreenPurchasedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProfileMainScreenPurchasedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutProfileMainScreenPurchasedItemBinding>inflateInternal(inflater, R.layout.layout_profile_main_screen_purchased_item, null, false, component);
  }

  public static LayoutProfileMainScreenPurchasedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProfileMainScreenPurchasedItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutProfileMainScreenPurchasedItemBinding)bind(component, view, R.layout.layout_profile_main_screen_purchased_item);
  }
}
