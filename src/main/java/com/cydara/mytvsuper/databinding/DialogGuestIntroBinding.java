/*
 * Declares the typed view holder for the dialog_guest_intro layout on top of ViewDataBinding: a
 * close ImageView, the outer and close-area LinearLayouts, and content and countdown text views. A
 * subclass fills these fields. The overloads without a component call the component-taking
 * versions with DataBindingUtil.getDefaultComponent(). Those versions pass the layout id to
 * ViewDataBinding, which inflates a new view or binds an existing one.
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

public abstract class DialogGuestIntroBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutClose;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textCountDown;

  /**
   * _localFieldCount is the number of observable local fields ViewDataBinding tracks. The views
   * are stored unchanged.
   */
  protected DialogGuestIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, LinearLayout layout, LinearLayout layoutClose, TextView textContent,
      TextView textCountDown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.layout = layout;
    this.layoutClose = layoutClose;
    this.textContent = textContent;
    this.textCountDown = textCountDown;
  }

  @NonNull
  public static DialogGuestIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGuestIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is attached to root only if attachToRoot is true; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<DialogGuestIntroBinding>inflateInternal(inflater, R.layout.dialog_guest_intro, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGuestIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGuestIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, without a parent.
    return ViewDataBinding.<DialogGuestIntroBinding>inflateInternal(inflater, R.layout.dialog_guest_intro, null, false, component);
  }

  public static DialogGuestIntroBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGuestIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding for the view. The result is cast to this type.
    return (DialogGuestIntroBinding)bind(component, view, R.layout.dialog_guest_intro);
  }
}
