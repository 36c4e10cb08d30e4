package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class DialogMgmCheckinBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  protected DialogMgmCheckinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView,
      LinearLayout layoutOptions,
      TextView textDescription,
      TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.layoutOptions = layoutOptions;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @NonNull
  public static DialogMgmCheckinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMgmCheckinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMgmCheckinBinding>inflateInternal(inflater, R.layout.dialog_mgm_checkin, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMgmCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMgmCheckinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogMgmCheckinBinding>inflateInternal(inflater, R.layout.dialog_mgm_checkin, null, false, component);
  }

  public static DialogMgmCheckinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMgmCheckinBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogMgmCheckinBinding)bind(component, view, R.layout.dialog_mgm_checkin);
  }
}
