/*
 * Declares the typed views of layout activity_live for the data binding framework. The fields are
 * filled by a subclass constructor. The static inflate and bind methods route through
 * ViewDataBinding.inflateInternal or the base bind with that layout ID and cast the framework's
 * result to this type. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(), and the Object-typed component overloads are deprecated.
 * layoutRedirect holds an included layout's binding rather than a view.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.cydara.mytvsuper.R;

public abstract class ActivityLiveBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainerHome;

  @NonNull
  public final FrameLayout fragmentContainerPlayer;

  @NonNull
  public final FrameLayout fragmentContainerSide;

  @NonNull
  public final FrameLayout fragmentContainerSub;

  @NonNull
  public final FrameLayout fragmentContainerSubOverlay;

  @NonNull
  public final FrameLayout fragmentContainerTop;

  @NonNull
  public final RelativeLayout homeTopTab;

  @NonNull
  public final LinearLayout layoutHomeTabSubItem;

  @NonNull
  public final LayoutLiveRedirectBinding layoutRedirect;

  @NonNull
  public final LinearLayout layoutRoot;

  /**
   * _localFieldCount tells the base class how many observable fields to track;
   * ActivityLiveBindingImpl passes 1, for the included redirect binding.
   */
  protected ActivityLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainerHome, FrameLayout fragmentContainerPlayer,
      FrameLayout fragmentContainerSide, FrameLayout fragmentContainerSub,
      FrameLayout fragmentContainerSubOverlay, FrameLayout fragmentContainerTop,
      RelativeLayout homeTopTab, LinearLayout layoutHomeTabSubItem,
      LayoutLiveRedirectBinding layoutRedirect, LinearLayout layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainerHome = fragmentContainerHome;
    this.fragmentContainerPlayer = fragmentContainerPlayer;
    this.fragmentContainerSide = fragmentContainerSide;
    this.fragmentContainerSub = fragmentContainerSub;
    this.fragmentContainerSubOverlay = fragmentContainerSubOverlay;
    this.fragmentContainerTop = fragmentContainerTop;
    this.homeTopTab = homeTopTab;
    this.layoutHomeTabSubItem = layoutHomeTabSubItem;
    this.layoutRedirect = layoutRedirect;
    this.layoutRoot = layoutRoot;
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component, so a DataBindingComponent set for the app is used without
    // the caller passing one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The cast succeeds only if the framework maps activity_live to a subclass of this type.
    return (ActivityLiveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_live, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the detached overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the root is not attached and gets no container-based layout
    // params.
    return (ActivityLiveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_live, null, false, component);
  }

  @NonNull
  public static ActivityLiveBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout ID so the framework can choose the binding class for activity_live.
    return (ActivityLiveBinding)bind(component, view, R.layout.activity_live);
  }
}
