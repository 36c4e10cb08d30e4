package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class PartImChatProductCellBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonPurchase;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final TextView textProductDescription;

  @NonNull
  public final TextView textProductTag;

  @NonNull
  public final TextView textProductTitle;

  protected PartImChatProductCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonPurchase,
      ImageView productImageView,
      TextView textProductDescription,
      TextView textProductTag,
      TextView textProductTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPurchase = buttonPurchase;
    this.productImageView = productImageView;
    this.textProductDescription = textProductDescription;
    this.textProductTag = textProductTag;
    this.textProductTitle = textProductTitle;
  }

  @NonNull
  public static PartImChatProductCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatProductCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartImChatProductCellBinding>inflateInternal(inflater, R.layout.part_im_chat_product_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartImChatProductCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatProductCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartImChatProductCellBinding>inflateInternal(inflater, R.layout.part_im_chat_product_cell, null, false, component);
  }

  public static PartImChatProductCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartImChatProductCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartImChatProductCellBinding)bind(component, view, R.layout.part_im_chat_product_cell);
  }
}
