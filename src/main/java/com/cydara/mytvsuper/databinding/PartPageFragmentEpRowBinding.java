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

public abstract class PartPageFragmentEpRowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView epRecyclerView;

  @NonNull
  public final TextView epRecyclerViewTitle;

  @NonNull
  public final TextView showMoreTextView;

  protected PartPageFragmentEpRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView epRecyclerView,
      TextView epRecyclerViewTitle,
      TextView showMoreTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.epRecyclerView = epRecyclerView;
    this.epRecyclerViewTitle = epRecyclerViewTitle;
    this.showMoreTextView = showMoreTextView;
  }

  @NonNull
  public static PartPageFragmentEpRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentEpRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentEpRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_ep_row, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentEpRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentEpRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentEpRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_ep_row, null, false, component);
  }

  public static PartPageFragmentEpRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentEpRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentEpRowBinding)bind(component, view, R.layout.part_page_fragment_ep_row);
  }
}
