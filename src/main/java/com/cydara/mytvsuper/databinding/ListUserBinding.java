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

public abstract class ListUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView circleProfileIcon;

  @NonNull
  public final ImageView editUserImage;

  @NonNull
  public final TextView userFirstNameText;

  @NonNull
  public final TextView userNameText;

  protected ListUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badgeImage,
      ImageView circleProfileIcon,
      ImageView editUserImage,
      TextView userFirstNameText,
      TextView userNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeImage = badgeImage;
    this.circleProfileIcon = circleProfileIcon;
    this.editUserImage = editUserImage;
    this.userFirstNameText = userFirstNameText;
    this.userNameText = userNameText;
  }

  @NonNull
  public static ListUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListUserBinding>inflateInternal(inflater, R.layout.list_user, root, attachToRoot, component);
  }

  @NonNull
  public static ListUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListUserBinding>inflateInternal(inflater, R.layout.list_user, null, false, component);
  }

  public static ListUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListUserBinding)bind(component, view, R.layout.list_user);
  }
}
