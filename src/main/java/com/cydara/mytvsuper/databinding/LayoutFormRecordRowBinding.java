/*
 * Declares the typed fields and static factories of the data binding for layout_form_record_row: a
 * season TextView, a RecyclerView and an included header exposed as its own binding. Every factory
 * routes through ViewDataBinding with this layout's id. The library constructs the concrete
 * subclass that fills these fields, so callers never instantiate it directly.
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
import androidx.recyclerview.widget.RecyclerView;

import com.cydara.mytvsuper.R;

public abstract class LayoutFormRecordRowBinding extends ViewDataBinding {
  @NonNull
  public final LayoutHorseRaceFormRecordHeaderBinding recordDataHeaderRow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView seasonText;

  /**
   * _localFieldCount is the number of observable fields the subclass listens to; subclasses pass
   * their views already cast to these types.
   */
  protected LayoutFormRecordRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutHorseRaceFormRecordHeaderBinding recordDataHeaderRow, RecyclerView recyclerView,
      TextView seasonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recordDataHeaderRow = recordDataHeaderRow;
    this.recyclerView = recyclerView;
    this.seasonText = seasonText;
  }

  @NonNull
  public static LayoutFormRecordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads fill in DataBindingUtil's default component, which stays null
    // unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutFormRecordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFormRecordRowBinding>inflateInternal(inflater, R.layout.layout_form_record_row, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFormRecordRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutFormRecordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching.
    return ViewDataBinding.<LayoutFormRecordRowBinding>inflateInternal(inflater, R.layout.layout_form_record_row, null, false, component);
  }

  @NonNull
  public static LayoutFormRecordRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutFormRecordRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutFormRecordRowBinding)bind(component, view, R.layout.layout_form_record_row);
  }
}
