/*
 * Declares the view fields of the fragment_page_programme layout on top of ViewDataBinding: a
 * title TextView, two RecyclerViews and a SwipeRefreshLayout. Every inflate and bind variant
 * delegates to ViewDataBinding with R.layout.fragment_page_programme, using DataBindingUtil's
 * default component when none is given. The protected constructor stores the views that the
 * subclass located.
 */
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydara.mytvsuper.R;

public abstract class FragmentPageProgrammeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final RecyclerView programmeRecyclerView;

  /**
   * The subclass fills this field from the root slot, so it is also the layout's root view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleTextView;

  protected FragmentPageProgrammeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView filterRecyclerView, RecyclerView programmeRecyclerView,
      SwipeRefreshLayout swipeRefreshLayout, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterRecyclerView = filterRecyclerView;
    this.programmeRecyclerView = programmeRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static FragmentPageProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards with the default component; attaching to the parent is left to the library.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentPageProgrammeBinding>inflateInternal(inflater, R.layout.fragment_page_programme, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentPageProgrammeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is not attached and gets no container layout params.
    return ViewDataBinding.<FragmentPageProgrammeBinding>inflateInternal(inflater, R.layout.fragment_page_programme, null, false, component);
  }

  public static FragmentPageProgrammeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPageProgrammeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the library creates for view, and the result is cast
    // down from ViewDataBinding.
    return (FragmentPageProgrammeBinding)bind(component, view, R.layout.fragment_page_programme);
  }
}
