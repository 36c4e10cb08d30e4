package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydara.mytvsuper.R;

public abstract class PartPageFragmentCategoryListRowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected PartPageFragmentCategoryListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static PartPageFragmentCategoryListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentCategoryListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentCategoryListRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_category_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentCategoryListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentCategoryListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentCategoryListRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_category_list_row, null, false, component);
  }

  public static PartPageFragmentCategoryListRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentCategoryListRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentCategoryListRowBinding)bind(component, view, R.layout.part_page_fragment_category_list_row);
  }
}
