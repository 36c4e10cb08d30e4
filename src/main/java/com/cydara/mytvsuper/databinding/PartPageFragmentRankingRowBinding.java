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

public abstract class PartPageFragmentRankingRowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rankingRecyclerView;

  @NonNull
  public final TextView showMoreTextView;

  @NonNull
  public final TextView titleTextView;

  protected PartPageFragmentRankingRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rankingRecyclerView,
      TextView showMoreTextView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rankingRecyclerView = rankingRecyclerView;
    this.showMoreTextView = showMoreTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageFragmentRankingRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentRankingRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentRankingRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_ranking_row, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentRankingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentRankingRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentRankingRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_ranking_row, null, false, component);
  }

  public static PartPageFragmentRankingRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentRankingRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentRankingRowBinding)bind(component, view, R.layout.part_page_fragment_ranking_row);
  }
}
