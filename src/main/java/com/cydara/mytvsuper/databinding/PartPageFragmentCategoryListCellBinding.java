package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class PartPageFragmentCategoryListCellBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleTextView;

  protected PartPageFragmentCategoryListCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageFragmentCategoryListCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentCategoryListCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentCategoryListCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_category_list_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentCategoryListCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentCategoryListCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentCategoryListCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_category_list_cell, null, false, component);
  }

  public static PartPageFragmentCategoryListCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentCategoryListCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentCategoryListCellBinding)bind(component, view, R.layout.part_page_fragment_category_list_cell);
  }
}
