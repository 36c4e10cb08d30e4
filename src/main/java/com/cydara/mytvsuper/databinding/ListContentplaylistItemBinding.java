/*
 * Abstract data-binding base for the list_contentplaylist_item layout, exposing its poster
 * ImageView and title TextView to callers. The inflate and bind overloads pass the layout id to
 * the data-binding library, which builds the concrete subclass; the overloads without a component
 * argument supply DataBindingUtil's default component and delegate to the deprecated ones.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class ListContentplaylistItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imagePoster;

  @NonNull
  public final TextView textTitle;

  /**
   * The subclass resolves the views from its binding array and passes them here, along with how
   * many observable fields it tracks.
   */
  protected ListContentplaylistItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imagePoster, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imagePoster = imagePoster;
    this.textTitle = textTitle;
  }

  public static ListContentplaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the XML's root layout parameters have no
    // parent to be resolved against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListContentplaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The concrete binding returned is chosen by the library's mapper for this layout id, not by
    // this class.
    return ViewDataBinding.<ListContentplaylistItemBinding>inflateInternal(inflater, R.layout.list_contentplaylist_item, null, false, component);
  }

  public static ListContentplaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListContentplaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ListContentplaylistItemBinding>inflateInternal(inflater, R.layout.list_contentplaylist_item, parent, attachToParent, component);
  }

  public static ListContentplaylistItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListContentplaylistItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed on the layout id, so view is expected to be a root inflated from
    // list_contentplaylist_item.
    return (ListContentplaylistItemBinding)bind(component, view, R.layout.list_contentplaylist_item);
  }
}
