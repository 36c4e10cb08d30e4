/*
 * Exposes the two views of activity_horse_racing_form_records: a FragmentContainerView and the
 * included navigation bar wrapped in NavTopBinding. The static factories inflate the layout or
 * wrap an existing view. Overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the component-taking versions, which pass
 * the layout id to the ViewDataBinding helpers.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.cydara.mytvsuper.R;

public abstract class ActivityHorseRacingFormRecordsBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final NavTopBinding layoutNavTop;

  /**
   * Hands the component, root and local field count to ViewDataBinding and stores the two views in
   * the order a subclass passes them.
   */
  protected ActivityHorseRacingFormRecordsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentContainer, NavTopBinding layoutNavTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.layoutNavTop = layoutNavTop;
  }

  @NonNull
  public static ActivityHorseRacingFormRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is passed through unchanged and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHorseRacingFormRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_horse_racing_form_records under root, attaching
    // it only when attachToRoot is true, and returns the matching binding.
    return ViewDataBinding.<ActivityHorseRacingFormRecordsBinding>inflateInternal(inflater, R.layout.activity_horse_racing_form_records, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHorseRacingFormRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHorseRacingFormRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is a detached tree with no parent layout
    // parameters.
    return ViewDataBinding.<ActivityHorseRacingFormRecordsBinding>inflateInternal(inflater, R.layout.activity_horse_racing_form_records, null, false, component);
  }

  public static ActivityHorseRacingFormRecordsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHorseRacingFormRecordsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Finds the binding for a view already inflated from this layout id; the cast relies on the
    // view coming from activity_horse_racing_form_records.
    return (ActivityHorseRacingFormRecordsBinding)bind(component, view, R.layout.activity_horse_racing_form_records);
  }
}
