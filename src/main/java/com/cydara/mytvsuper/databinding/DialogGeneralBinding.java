/*
 * Declares the typed view holder for the dialog_general layout on top of ViewDataBinding: a close
 * image, a main image, an options LinearLayout, and title, description and extra text views. A
 * subclass supplies the binding behaviour. The overloads without a component call the
 * component-taking versions with DataBindingUtil.getDefaultComponent(). Those versions pass the
 * layout id to ViewDataBinding, which either inflates a new view or binds an existing one.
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

public abstract class DialogGeneralBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textExtra;

  @NonNull
  public final TextView textTitle;

  /**
   * The views are stored as received. _localFieldCount tells ViewDataBinding how many observable
   * local fields it tracks.
   */
  protected DialogGeneralBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageClose, ImageView imageView, LinearLayout layoutOptions,
      TextView textDescription, TextView textExtra, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageClose = imageClose;
    this.imageView = imageView;
    this.layoutOptions = layoutOptions;
    this.textDescription = textDescription;
    this.textExtra = textExtra;
    this.textTitle = textTitle;
  }

  @NonNull
  public static DialogGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, its layout params apply; the view is attached to it only when
    // attachToRoot is true.
    return ViewDataBinding.<DialogGeneralBinding>inflateInternal(inflater, R.layout.dialog_general, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return ViewDataBinding.<DialogGeneralBinding>inflateInternal(inflater, R.layout.dialog_general, null, false, component);
  }

  public static DialogGeneralBinding bind(@NonNull View view) {
    // For a view already inflated from dialog_general, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGeneralBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the framework returns the binding type registered for dialog_general.
    return (DialogGeneralBinding)bind(component, view, R.layout.dialog_general);
  }
}
