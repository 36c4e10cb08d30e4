package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class PartPageFragmentMultilineRowCellPlaceholderBinding extends ViewDataBinding {
  protected PartPageFragmentMultilineRowCellPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PartPageFragmentMultilineRowCellPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentMultilineRowCellPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentMultilineRowCellPlaceholderBinding>inflateInternal(inflater, R.layout.part_page_fragment_multiline_row_cell_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentMultilineRowCellPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentMultilineRowCellPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentMultilineRowCellPlaceholderBinding>inflateInternal(inflater, R.layout.part_page_fragment_multiline_row_cell_placeholder, null, false, component);
  }

  public static PartPageFragmentMultilineRowCellPlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentMultilineRowCellPlaceholderBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentMultilineRowCellPlaceholderBinding)bind(component, view, R.layout.part_page_fragment_multiline_row_cell_placeholder);
  }
}
