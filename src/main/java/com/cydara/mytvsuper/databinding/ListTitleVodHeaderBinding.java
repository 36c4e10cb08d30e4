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

public abstract class ListTitleVodHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView imgPurchase;

  @NonNull
  public final LinearLayout layoutPurchaseButton;

  @NonNull
  public final TextView textAvailable;

  @NonNull
  public final TextView textLogin;

  @NonNull
  public final TextView textPurchaseOption1;

  @NonNull
  public final TextView textPurchaseOption2;

  @NonNull
  public final View viewPurchaseSpacing;

  protected ListTitleVodHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView imgPurchase,
      LinearLayout layoutPurchaseButton,
      TextView textAvailable,
      TextView textLogin,
      TextView textPurchaseOption1,
      TextView textPurchaseOption2,
      View viewPurchaseSpacing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPurchase = imgPurchase;
    this.layoutPurchaseButton = layoutPurchaseButton;
    this.textAvailable = textAvailable;
    this.textLogin = textLogin;
    this.textPurchaseOption1 = textPurchaseOption1;
    this.textPurchaseOption2 = textPurchaseOption2;
    this.viewPurchaseSpacing = viewPurchaseSpacing;
  }

  @NonNull
  public static ListTitleVodHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListTitleVodHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListTitleVodHeaderBinding>inflateInternal(inflater, R.layout.list_title_vod_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListTitleVodHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListTitleVodHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListTitleVodHeaderBinding>inflateInternal(inflater, R.layout.list_title_vod_header, null, false, component);
  }

  public static ListTitleVodHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListTitleVodHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListTitleVodHeaderBinding)bind(component, view, R.layout.list_title_vod_header);
  }
}
