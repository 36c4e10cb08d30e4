/*
 * Declares the typed view fields for the fragment_playerpromo3hk layout on top of the data binding
 * framework. Each inflate or bind call ends in ViewDataBinding's inflateInternal or bind with this
 * layout's ID, and the framework builds the concrete subclass. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class FragmentPlayerpromo3hkBinding extends ViewDataBinding {
  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textPromotionLater;

  @NonNull
  public final TextView textPromotionLogin;

  /**
   * Called by a subclass once the views are resolved; _localFieldCount is forwarded to
   * ViewDataBinding and sets how many observable fields it tracks.
   */
  protected FragmentPlayerpromo3hkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textMessage, TextView textPromotionLater, TextView textPromotionLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textMessage = textMessage;
    this.textPromotionLater = textPromotionLater;
    this.textPromotionLogin = textPromotionLogin;
  }

  @NonNull
  public static FragmentPlayerpromo3hkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the component overload, so both paths share the single inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerpromo3hkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID tells inflateInternal which layout to inflate and which binding class to
    // create.
    return ViewDataBinding.<FragmentPlayerpromo3hkBinding>inflateInternal(inflater, R.layout.fragment_playerpromo3hk, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerpromo3hkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerpromo3hkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the root is returned detached and has no
    // parent layout parameters.
    return ViewDataBinding.<FragmentPlayerpromo3hkBinding>inflateInternal(inflater, R.layout.fragment_playerpromo3hk, null, false, component);
  }

  public static FragmentPlayerpromo3hkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlayerpromo3hkBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must come from this layout for the cast to
    // hold.
    return (FragmentPlayerpromo3hkBinding)bind(component, view, R.layout.fragment_playerpromo3hk);
  }
}
