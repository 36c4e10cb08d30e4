package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class LayoutPurchasedServiceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView profileText;

  protected LayoutPurchasedServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView profileImage,
      TextView profileText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileImage = profileImage;
    this.profileText = profileText;
  }

  @NonNull
  public static LayoutPurchasedServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPurchasedServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPurchasedServiceBinding>inflateInternal(inflater, R.layout.layout_purchased_service, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPurchasedServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPurchasedServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutPurchasedServiceBinding>inflateInternal(inflater, R.layout.layout_purchased_service, null, false, component);
  }

  public static LayoutPurchasedServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPurchasedServiceBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPurchasedServiceBinding)bind(component, view, R.layout.layout_purchased_service);
  }
}
