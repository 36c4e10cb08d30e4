/*
 * Base type for the data-binding form of the fragment_select_profile layout, holding final
 * references to its seven named views. The static inflate and bind methods do not build an
 * instance themselves. They pass the layout id and a binding component to ViewDataBinding, which
 * creates the concrete subclass for that layout. The overloads without a component use
 * DataBindingUtil's default component, and the overloads that take one are marked deprecated.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cydara.mytvsuper.R;

/**
 * Abstract, so instances come only from the inflate and bind methods, which return the concrete
 * subclass for this layout.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentSelectProfileBinding extends ViewDataBinding {
  @NonNull
  public final View guideView1;

  @NonNull
  public final View guideView2;

  @NonNull
  public final ImageView imgBackground;

  /**
   * Binding of the included top navigation sub-layout rather than its raw view.
   */
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectProfileText;

  /**
   * The first three arguments go unchanged to ViewDataBinding; the rest are the views the subclass
   * resolved, stored once in final fields.
   */
  protected FragmentSelectProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull View guideView1, @NonNull View guideView2, @NonNull ImageView imgBackground,
      @NonNull NavTopBinding layoutNavTop, @NonNull ImageView logoImage,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectProfileText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideView1 = guideView1;
    this.guideView2 = guideView2;
    this.imgBackground = imgBackground;
    this.layoutNavTop = layoutNavTop;
    this.logoImage = logoImage;
    this.recyclerView = recyclerView;
    this.selectProfileText = selectProfileText;
  }

  @NonNull
  public static FragmentSelectProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the overload that takes a
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and creation of the binding both happen inside inflateInternal, which is given
    // this layout's id.
    return ViewDataBinding.<FragmentSelectProfileBinding>inflateInternal(inflater, R.layout.fragment_select_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component shortcut that inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectProfileBinding>inflateInternal(inflater, R.layout.fragment_select_profile, null, false, component);
  }

  public static FragmentSelectProfileBinding bind(@NonNull View view) {
    // Binds a root that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind, given this layout's id, creates the concrete binding; the cast
    // relies on that id matching this class.
    return (FragmentSelectProfileBinding)bind(component, view, R.layout.fragment_select_profile);
  }
}
