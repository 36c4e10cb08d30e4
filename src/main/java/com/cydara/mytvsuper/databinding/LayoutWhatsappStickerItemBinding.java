/*
 * Data-binding base type for layout_whatsapp_sticker_item, exposing a LinearLayout, a text view
 * and an icon image view as final fields. Every inflate and bind overload ends in a
 * ViewDataBinding library call keyed by the layout id, and that call builds the concrete subclass.
 * The overloads without a component argument use DataBindingUtil's default component.
 */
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

@SuppressWarnings("deprecation")
public abstract class LayoutWhatsappStickerItemBinding extends ViewDataBinding {
  /**
   * Typed as LinearLayout; the concrete subclass fills it with the layout's root view.
   */
  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView iconImageView;

  /**
   * Views arrive already located by the subclass; _localFieldCount goes to ViewDataBinding as the
   * number of observed fields.
   */
  protected LayoutWhatsappStickerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout constraintLayout, TextView descriptionText,
      ImageView iconImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.descriptionText = descriptionText;
    this.iconImageView = iconImageView;
  }

  @NonNull
  public static LayoutWhatsappStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new view is added to root; otherwise root, if not null, only
    // shapes its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWhatsappStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutWhatsappStickerItemBinding>inflateInternal(inflater, R.layout.layout_whatsapp_sticker_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWhatsappStickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWhatsappStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutWhatsappStickerItemBinding>inflateInternal(inflater, R.layout.layout_whatsapp_sticker_item, null, false, component);
  }

  public static LayoutWhatsappStickerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWhatsappStickerItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a tree from layout_whatsapp_sticker_item; the library result is
    // cast to this type.
    return (LayoutWhatsappStickerItemBinding)bind(component, view, R.layout.layout_whatsapp_sticker_item);
  }
}
