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

public abstract class PartPageFragmentSubcatRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView showMoreTextView;

  @NonNull
  public final RecyclerView subCatRecyclerView;

  @NonNull
  public final TextView subCatRecyclerViewTitle;

  protected PartPageFragmentSubcatRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView showMoreTextView,
      RecyclerView subCatRecyclerView,
      TextView subCatRecyclerViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.showMoreTextView = showMoreTextView;
    this.subCatRecyclerView = subCatRecyclerView;
    this.subCatRecyclerViewTitle = subCatRecyclerViewTitle;
  }

  @NonNull
  public static PartPageFragmentSubcatRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentSubcatRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentSubcatRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_subcat_row, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentSubcatRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentSubcatRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentSubcatRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_subcat_row, null, false, component);
  }

  public static PartPageFragmentSubcatRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentSubcatRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentSubcatRowBinding)bind(component, view, R.layout.part_page_fragment_subcat_row);
  }
}
