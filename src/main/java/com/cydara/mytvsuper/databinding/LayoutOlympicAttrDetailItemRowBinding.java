/*
 * Gives typed access to the views of the layout_olympic_attr_detail_item_row layout: one image,
 * three text views, five guidelines and two constraint layouts, held in public final fields. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with this layout's id, and the concrete subclass fills the fields through the protected
 * constructor. Overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

/**
 * Abstract so that the concrete subclass looks up the views and hands them to the constructor;
 * callers only ever hold this type.
 */
public abstract class LayoutOlympicAttrDetailItemRowBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never changes, so a reference taken
   * from a binding stays valid for that binding's lifetime.
   */
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView dummyTitleText;

  @NonNull
  public final Guideline guidelineH1;

  @NonNull
  public final Guideline guidelineH2;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout textViewLayout;

  @NonNull
  public final TextView titleText;

  /**
   * _root is the inflated root view and _localFieldCount is the number of observable fields the
   * subclass watches; the concrete subclass passes 0 because this layout has none.
   */
  protected LayoutOlympicAttrDetailItemRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backgroundImage, TextView dateText, TextView dummyTitleText,
      Guideline guidelineH1, Guideline guidelineH2, Guideline guidelineStart, Guideline guidelineV1,
      Guideline guidelineV2, ConstraintLayout mainLayout, ConstraintLayout textViewLayout,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.dateText = dateText;
    this.dummyTitleText = dummyTitleText;
    this.guidelineH1 = guidelineH1;
    this.guidelineH2 = guidelineH2;
    this.guidelineStart = guidelineStart;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.mainLayout = mainLayout;
    this.textViewLayout = textViewLayout;
    this.titleText = titleText;
  }

  /**
   * The root parent supplies layout params for the inflated view, and attachToRoot decides whether
   * the view is also added to it.
   */
  @NonNull
  public static LayoutOlympicAttrDetailItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates this layout id and returns the binding object created for the new
   * view tree.
   */
  @Deprecated
  @NonNull
  public static LayoutOlympicAttrDetailItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutOlympicAttrDetailItemRowBinding>inflateInternal(inflater, R.layout.layout_olympic_attr_detail_item_row, root, attachToRoot, component);
  }

  /**
   * Use when there is no parent yet, for example when the view is added by hand later.
   */
  @NonNull
  public static LayoutOlympicAttrDetailItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOlympicAttrDetailItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new view is not attached and gets no layout params
    // from a parent.
    return ViewDataBinding.<LayoutOlympicAttrDetailItemRowBinding>inflateInternal(inflater, R.layout.layout_olympic_attr_detail_item_row, null, false, component);
  }

  /**
   * For a view already inflated from this layout, such as one built by a plain LayoutInflater
   * call.
   */
  public static LayoutOlympicAttrDetailItemRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOlympicAttrDetailItemRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding class to create for the view; the cast assumes the view
    // really is the root of this layout.
    return (LayoutOlympicAttrDetailItemRowBinding)bind(component, view, R.layout.layout_olympic_attr_detail_item_row);
  }
}
