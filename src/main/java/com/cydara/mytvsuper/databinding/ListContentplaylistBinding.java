/*
 * Data-binding base type for list_contentplaylist, exposing a RecyclerView and a title text view
 * as final fields. Its inflate and bind overloads all reach ViewDataBinding library calls keyed by
 * the layout id, which create the concrete binding. The versions without a component use
 * DataBindingUtil's default.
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

import com.cydara.mytvsuper.R;

@SuppressWarnings("deprecation")
public abstract class ListContentplaylistBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTitle;

  /**
   * The subclass passes views it has already located; _localFieldCount is forwarded to
   * ViewDataBinding unchanged.
   */
  protected ListContentplaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.textTitle = textTitle;
  }

  @NonNull
  public static ListContentplaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListContentplaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListContentplaylistBinding>inflateInternal(inflater, R.layout.list_contentplaylist, root, attachToRoot, component);
  }

  @NonNull
  public static ListContentplaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListContentplaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot set to false return a detached tree whose root has no
    // parent-derived layout parameters.
    return ViewDataBinding.<ListContentplaylistBinding>inflateInternal(inflater, R.layout.list_contentplaylist, null, false, component);
  }

  public static ListContentplaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListContentplaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a tree inflated from list_contentplaylist; the library result is
    // cast to this type.
    return (ListContentplaylistBinding)bind(component, view, R.layout.list_contentplaylist);
  }
}
