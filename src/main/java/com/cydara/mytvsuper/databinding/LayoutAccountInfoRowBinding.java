/*
 * Declares the typed view fields of the account-info row layout and the static factories that
 * produce a data binding for it. Every overload ends in ViewDataBinding.inflateInternal or bind
 * with layout_account_info_row. The non-deprecated overloads pass
 * DataBindingUtil.getDefaultComponent() as the component, and the deprecated ones take it as a
 * plain Object.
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

public abstract class LayoutAccountInfoRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView topTextView;

  /**
   * Called by the generated implementation with views it has already found; _localFieldCount is
   * passed up unchanged.
   */
  protected LayoutAccountInfoRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomTextView, ImageView rightImageView, LinearLayout textLayout,
      TextView topTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTextView = bottomTextView;
    this.rightImageView = rightImageView;
    this.textLayout = textLayout;
    this.topTextView = topTextView;
  }

  @NonNull
  public static LayoutAccountInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAccountInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_account_info_row, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAccountInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAccountInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the root gets no layout params from a container.
    return ViewDataBinding.<LayoutAccountInfoRowBinding>inflateInternal(inflater, R.layout.layout_account_info_row, null, false, component);
  }

  public static LayoutAccountInfoRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAccountInfoRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout and casts the untyped result of bind to this
    // class.
    return (LayoutAccountInfoRowBinding)bind(component, view, R.layout.layout_account_info_row);
  }
}
