/*
 * Abstract data-binding base for the list_feature_banner_old layout that exposes five of its views
 * as final fields, filled in by a subclass through the protected constructor. Every static factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. The
 * overloads without a component argument supply DataBindingUtil.getDefaultComponent(). Unlike
 * ListFeatureBannerBinding, here layoutContent is a RelativeLayout and the indicator is a
 * PagerCircleIndicator.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixletor.tvbmytv.widget.PagerCircleIndicator;
import com.cydara.mytvsuper.R;

public abstract class ListFeatureBannerOldBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final View layoutCoverLeft;

  @NonNull
  public final View layoutCoverRight;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final PagerCircleIndicator pagerIndicator;

  protected ListFeatureBannerOldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layoutContent, View layoutCoverLeft, View layoutCoverRight, ViewPager pager,
      PagerCircleIndicator pagerIndicator) {
    // _localFieldCount is the number of observable fields the subclass tracks for change
    // notifications.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContent = layoutContent;
    this.layoutCoverLeft = layoutCoverLeft;
    this.layoutCoverRight = layoutCoverRight;
    this.pager = pager;
    this.pagerIndicator = pagerIndicator;
  }

  @NonNull
  public static ListFeatureBannerOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListFeatureBannerOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // DataBindingUtil picks the concrete binding class for the layout id, so the type argument
    // only fixes the returned type.
    return ViewDataBinding.<ListFeatureBannerOldBinding>inflateInternal(inflater, R.layout.list_feature_banner_old, parent, attachToParent, component);
  }

  @NonNull
  public static ListFeatureBannerOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListFeatureBannerOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller adds getRoot() to a container
    // itself.
    return ViewDataBinding.<ListFeatureBannerOldBinding>inflateInternal(inflater, R.layout.list_feature_banner_old, null, false, component);
  }

  @NonNull
  public static ListFeatureBannerOldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListFeatureBannerOldBinding bind(@NonNull View view, @Nullable Object component) {
    // The shared bind helper returns the base ViewDataBinding, hence the downcast to this layout's
    // type.
    return (ListFeatureBannerOldBinding) bind(component, view, R.layout.list_feature_banner_old);
  }
}
