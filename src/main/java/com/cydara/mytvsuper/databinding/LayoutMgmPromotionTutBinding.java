/*
 * Declares the data-binding type for a promotion tutorial page, exposing an image plus content and
 * step TextViews. Its inflate and bind overloads supply this layout's id and delegate to
 * ViewDataBinding. The component-free overloads use DataBindingUtil's default component. The
 * concrete subclass resolves the three views and manages the rebind flag.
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

import com.cydara.mytvsuper.R;

public abstract class LayoutMgmPromotionTutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageTutorialContent;

  @NonNull
  public final TextView textTutorialContent;

  @NonNull
  public final TextView textTutorialStep;

  /**
   * The three views are passed in already resolved from the inflated tree, in slot order 1, 2 and
   * 3.
   */
  protected LayoutMgmPromotionTutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageTutorialContent, TextView textTutorialContent, TextView textTutorialStep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageTutorialContent = imageTutorialContent;
    this.textTutorialContent = textTutorialContent;
    this.textTutorialStep = textTutorialStep;
  }

  @NonNull
  public static LayoutMgmPromotionTutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the component-taking form is deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMgmPromotionTutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.layout_mgm_promotion_tut, attaching it to root only when attachToRoot is
    // true, and returns the binding cast to this type.
    return ViewDataBinding.<LayoutMgmPromotionTutBinding>inflateInternal(inflater, R.layout.layout_mgm_promotion_tut, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMgmPromotionTutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMgmPromotionTutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the inflated root comes back detached and without parent-derived
    // layout params.
    return ViewDataBinding.<LayoutMgmPromotionTutBinding>inflateInternal(inflater, R.layout.layout_mgm_promotion_tut, null, false, component);
  }

  public static LayoutMgmPromotionTutBinding bind(@NonNull View view) {
    // Uses the default component, matching the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMgmPromotionTutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for this layout id and returns a ViewDataBinding, which
    // is narrowed here.
    return (LayoutMgmPromotionTutBinding)bind(component, view, R.layout.layout_mgm_promotion_tut);
  }
}
