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

public abstract class DialogPairBoxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutCustomerContent;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final TextView textBossId;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textExtra;

  @NonNull
  public final TextView textServiceMean;

  @NonNull
  public final TextView textServicePlanContent;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textUseCurrentAccount;

  @NonNull
  public final TextView textUseOtherAccount;

  @NonNull
  public final TextView textUserInfoTitle;

  protected DialogPairBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView,
      LinearLayout layoutCustomerContent,
      LinearLayout layoutOptions,
      TextView textBossId,
      TextView textContent,
      TextView textDescription,
      TextView textExtra,
      TextView textServiceMean,
      TextView textServicePlanContent,
      TextView textTitle,
      TextView textUseCurrentAccount,
      TextView textUseOtherAccount,
      TextView textUserInfoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.layoutCustomerContent = layoutCustomerContent;
    this.layoutOptions = layoutOptions;
    this.textBossId = textBossId;
    this.textContent = textContent;
    this.textDescription = textDescription;
    this.textExtra = textExtra;
    this.textServiceMean = textServiceMean;
    this.textServicePlanContent = textServicePlanContent;
    this.textTitle = textTitle;
    this.textUseCurrentAccount = textUseCurrentAccount;
    this.textUseOtherAccount = textUseOtherAccount;
    this.textUserInfoTitle = textUserInfoTitle;
  }

  @NonNull
  public static DialogPairBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPairBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPairBoxBinding>inflateInternal(inflater, R.layout.dialog_pair_box, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPairBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPairBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogPairBoxBinding>inflateInternal(inflater, R.layout.dialog_pair_box, null, false, component);
  }

  public static DialogPairBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPairBoxBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPairBoxBinding)bind(component, view, R.layout.dialog_pair_box);
  }
}
