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

public abstract class PartPageFragmentHistoryRowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final TextView showMoreTextView;

  @NonNull
  public final TextView titleTextView;

  protected PartPageFragmentHistoryRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView historyRecyclerView,
      TextView showMoreTextView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.historyRecyclerView = historyRecyclerView;
    this.showMoreTextView = showMoreTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageFragmentHistoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentHistoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentHistoryRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_history_row, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentHistoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentHistoryRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_history_row, null, false, component);
  }

  public static PartPageFragmentHistoryRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentHistoryRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentHistoryRowBinding)bind(component, view, R.layout.part_page_fragment_history_row);
  }
}
