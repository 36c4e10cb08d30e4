/*
 * Declares typed view fields for the fragment_page layout on top of the data binding library's
 * ViewDataBinding, along with the static entry points that create instances. Every inflate and
 * bind variant forwards to ViewDataBinding with R.layout.fragment_page, and the variants without a
 * component pass DataBindingUtil's default component. The protected constructor only stores views
 * that a subclass has already located, including the binding of an included upsell cell.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydara.mytvsuper.R;

public abstract class FragmentPageBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonEventOlympic;

  @NonNull
  public final View imageGradient;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final AppCompatButton pageUpsellButton;

  @NonNull
  public final ImageView pipLiveFab;

  @NonNull
  public final FrameLayout pipPlayerContainer;

  @NonNull
  public final RecyclerView rowRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * This is the binding of an included layout, not a View; its own children are reached through
   * it.
   */
  @NonNull
  public final PartPageFragmentUpsellUpgradeCellBinding upgradeView;

  @NonNull
  public final ImageView zoneImageView;

  /**
   * _localFieldCount is the number of observable local fields the subclass tracks, and it is
   * passed straight to ViewDataBinding.
   */
  protected FragmentPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonEventOlympic, View imageGradient, ConstraintLayout layoutContent,
      AppCompatButton pageUpsellButton, ImageView pipLiveFab, FrameLayout pipPlayerContainer,
      RecyclerView rowRecyclerView, SwipeRefreshLayout swipeRefreshLayout,
      PartPageFragmentUpsellUpgradeCellBinding upgradeView, ImageView zoneImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonEventOlympic = buttonEventOlympic;
    this.imageGradient = imageGradient;
    this.layoutContent = layoutContent;
    this.pageUpsellButton = pageUpsellButton;
    this.pipLiveFab = pipLiveFab;
    this.pipPlayerContainer = pipPlayerContainer;
    this.rowRecyclerView = rowRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.upgradeView = upgradeView;
    this.zoneImageView = zoneImageView;
  }

  @NonNull
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Unlike the view-binding classes, attaching to the parent when attachToParent is true is left
    // to the library.
    return ViewDataBinding.<FragmentPageBinding>inflateInternal(inflater, R.layout.fragment_page, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attachment: the root is created standalone, without layout params from a
    // container.
    return ViewDataBinding.<FragmentPageBinding>inflateInternal(inflater, R.layout.fragment_page, null, false, component);
  }

  public static FragmentPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create for view, and the result is cast
    // down from ViewDataBinding.
    return (FragmentPageBinding)bind(component, view, R.layout.fragment_page);
  }
}
