/*
 * Declares the public view fields and factory methods of the data binding for layout_gold_medal:
 * six TextViews, five Guidelines and the ConstraintLayout container. The factories only pass this
 * layout's id and the chosen component to ViewDataBinding, which inflates or binds the tree and
 * returns the generated concrete subclass. The cast in the deprecated bind depends on the view
 * coming from this layout.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class LayoutGoldMedalBinding extends ViewDataBinding {
  @NonNull
  public final TextView copper;

  @NonNull
  public final TextView country;

  @NonNull
  public final TextView gold;

  /**
   * Guidelines are ConstraintLayout helpers that are never drawn but fix positions other views are
   * constrained to; being public, they can be read or moved at runtime like any other field.
   */
  @NonNull
  public final Guideline guideline0;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final TextView ranking;

  @NonNull
  public final TextView silver;

  @NonNull
  public final TextView total;

  /**
   * The base call registers the component and root with ViewDataBinding before the fields are set;
   * parameters are in alphabetical field order, and the subclass's argument list must match it.
   */
  protected LayoutGoldMedalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView copper, TextView country, TextView gold, Guideline guideline0,
      Guideline guideline1, Guideline guideline2, Guideline guideline3, Guideline guideline4,
      ConstraintLayout layoutContainer, TextView ranking, TextView silver, TextView total) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copper = copper;
    this.country = country;
    this.gold = gold;
    this.guideline0 = guideline0;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.layoutContainer = layoutContainer;
    this.ranking = ranking;
    this.silver = silver;
    this.total = total;
  }

  @NonNull
  public static LayoutGoldMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGoldMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates layout_gold_medal into root, attaching only when attachToRoot is
    // true, and returns the binding created for it.
    return ViewDataBinding.<LayoutGoldMedalBinding>inflateInternal(inflater, R.layout.layout_gold_medal, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutGoldMedalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGoldMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutGoldMedalBinding>inflateInternal(inflater, R.layout.layout_gold_medal, null, false, component);
  }

  @NonNull
  public static LayoutGoldMedalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGoldMedalBinding bind(@NonNull View view, @Nullable Object component) {
    // bind(component, view, layoutId) yields a generic ViewDataBinding; the cast succeeds only
    // when view is the root of a layout_gold_medal tree.
    return (LayoutGoldMedalBinding)bind(component, view, R.layout.layout_gold_medal);
  }
}
