/*
 * Declares the close button, title and sticker list fields of the sticker dialog layout. It also
 * declares static factories that all end in ViewDataBinding.inflateInternal or bind with
 * layout_add_whatsapp_sticker_dialog. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(); the deprecated ones take the component as a plain Object.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cydara.mytvsuper.R;

public abstract class LayoutAddWhatsappStickerDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView stickerRecyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * Receives views already found by the implementation's constructor and passes the component,
   * root and field count to ViewDataBinding.
   */
  protected LayoutAddWhatsappStickerDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton closeButton, RecyclerView stickerRecyclerView,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.stickerRecyclerView = stickerRecyclerView;
    this.titleText = titleText;
  }

  @NonNull
  public static LayoutAddWhatsappStickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is forwarded to inflateInternal; as with LayoutInflater, it has effect only
    // with a non-null root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAddWhatsappStickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_add_whatsapp_sticker_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAddWhatsappStickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAddWhatsappStickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the root view gets no layout params from a container.
    return ViewDataBinding.<LayoutAddWhatsappStickerDialogBinding>inflateInternal(inflater, R.layout.layout_add_whatsapp_sticker_dialog, null, false, component);
  }

  public static LayoutAddWhatsappStickerDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAddWhatsappStickerDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches a binding to an already inflated view of this layout, casting the untyped result.
    return (LayoutAddWhatsappStickerDialogBinding)bind(component, view, R.layout.layout_add_whatsapp_sticker_dialog);
  }
}
