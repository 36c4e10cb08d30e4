package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class ListPageProgrammeFilterRowCellBinding extends ViewDataBinding {
  @NonNull
  public final Button filterButton;

  protected ListPageProgrammeFilterRowCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button filterButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterButton = filterButton;
  }

  @NonNull
  public static ListPageProgrammeFilterRowCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListPageProgrammeFilterRowCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListPageProgrammeFilterRowCellBinding>inflateInternal(inflater, R.layout.list_page_programme_filter_row_cell, root, attachToRoot, component);
  }

  @NonNull
  public static ListPageProgrammeFilterRowCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListPageProgrammeFilterRowCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListPageProgrammeFilterRowCellBinding>inflateInternal(inflater, R.layout.list_page_programme_filter_row_cell, null, false, component);
  }

  public static ListPageProgrammeFilterRowCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListPageProgrammeFilterRowCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListPageProgrammeFilterRowCellBinding)bind(component, view, R.layout.list_page_programme_filter_row_cell);
  }
}
