/*
 * Declares the view fields and factories of the data binding for
 * layout_horse_race_form_record_data: eleven TextViews plus a ConstraintLayout,
 * dataBackgroundView. Each static factory passes this layout's id to ViewDataBinding, which
 * inflates or binds the views and constructs the concrete subclass that supplies them. The
 * overloads without a component use DataBindingUtil's default one.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class LayoutHorseRaceFormRecordDataBinding extends ViewDataBinding {
  @NonNull
  public final TextView actualWeightText;

  @NonNull
  public final TextView classText;

  /**
   * The only non-text field; it is a ConstraintLayout below the layout's root, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout dataBackgroundView;

  @NonNull
  public final TextView gateText;

  @NonNull
  public final TextView jockeyNameText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView patrolVideoText;

  @NonNull
  public final TextView pointText;

  @NonNull
  public final TextView raceDateText;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView reviewGameVideoText;

  @NonNull
  public final TextView yearRaceNoText;

  /**
   * Parameters are in alphabetical field order, which the subclass must follow when it casts its
   * slots into this call.
   */
  protected LayoutHorseRaceFormRecordDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actualWeightText, TextView classText,
      ConstraintLayout dataBackgroundView, TextView gateText, TextView jockeyNameText,
      TextView locationText, TextView patrolVideoText, TextView pointText, TextView raceDateText,
      TextView resultText, TextView reviewGameVideoText, TextView yearRaceNoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actualWeightText = actualWeightText;
    this.classText = classText;
    this.dataBackgroundView = dataBackgroundView;
    this.gateText = gateText;
    this.jockeyNameText = jockeyNameText;
    this.locationText = locationText;
    this.patrolVideoText = patrolVideoText;
    this.pointText = pointText;
    this.raceDateText = raceDateText;
    this.resultText = resultText;
    this.reviewGameVideoText = reviewGameVideoText;
    this.yearRaceNoText = yearRaceNoText;
  }

  @NonNull
  public static LayoutHorseRaceFormRecordDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so the deprecated four-argument form does the
    // inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutHorseRaceFormRecordDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only informs the layout
    // params.
    return ViewDataBinding.<LayoutHorseRaceFormRecordDataBinding>inflateInternal(inflater, R.layout.layout_horse_race_form_record_data, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutHorseRaceFormRecordDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutHorseRaceFormRecordDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so the root comes back detached and without parent layout params.
    return ViewDataBinding.<LayoutHorseRaceFormRecordDataBinding>inflateInternal(inflater, R.layout.layout_horse_race_form_record_data, null, false, component);
  }

  @NonNull
  public static LayoutHorseRaceFormRecordDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutHorseRaceFormRecordDataBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind creates the binding for view under this layout id; the cast assumes the view was
    // inflated from layout_horse_race_form_record_data.
    return (LayoutHorseRaceFormRecordDataBinding)bind(component, view, R.layout.layout_horse_race_form_record_data);
  }
}
