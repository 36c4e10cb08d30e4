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

public abstract class PartPageFragmentMultilineRowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView multilineRecyclerView;

  @NonNull
  public final TextView multilineRecyclerViewTitle;

  protected PartPageFragmentMultilineRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView multilineRecyclerView,
      TextView multilineRecyclerViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.multilineRecyclerView = multilineRecyclerView;
    this.multilineRecyclerViewTitle = multilineRecyclerViewTitle;
  }

  @NonNull
  public static PartPageFragmentMultilineRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentMultilineRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentMultilineRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_multiline_row, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentMultilineRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentMultilineRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentMultilineRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_multiline_row, null, false, component);
  }

  public static PartPageFragmentMultilineRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentMultilineRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentMultilineRowBinding)bind(component, view, R.layout.part_page_fragment_multiline_row);
  }
}
