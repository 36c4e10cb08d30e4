package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.cydara.mytvsuper.R;

public abstract class PartPageFragmentRowPlaceholderBinding extends ViewDataBinding {
  @NonNull
  public final ShimmerRecyclerView recyclerView;

  @NonNull
  public final TextView recyclerViewTitle;

  protected PartPageFragmentRowPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShimmerRecyclerView recyclerView,
      TextView recyclerViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.recyclerViewTitle = recyclerViewTitle;
  }

  @NonNull
  public static PartPageFragmentRowPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentRowPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentRowPlaceholderBinding>inflateInternal(inflater, R.layout.part_page_fragment_row_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentRowPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentRowPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentRowPlaceholderBinding>inflateInternal(inflater, R.layout.part_page_fragment_row_placeholder, null, false, component);
  }

  public static PartPageFragmentRowPlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentRowPlaceholderBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentRowPlaceholderBinding)bind(component, view, R.layout.part_page_fragment_row_placeholder);
  }
}
