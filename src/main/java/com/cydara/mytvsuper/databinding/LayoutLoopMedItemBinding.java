/*
 * Declares the data-binding type for the loop media item layout, exposing an ImageView and the
 * ConstraintLayout named mainLayout. Its inflate and bind overloads fix the layout id and delegate
 * to ViewDataBinding. The overloads without a component argument substitute DataBindingUtil's
 * default component. The concrete subclass fills in the two view fields from the inflated tree.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class LayoutLoopMedItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Receives views already resolved by the subclass; _localFieldCount sets how many observable
   * fields the base class watches.
   */
  protected LayoutLoopMedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ConstraintLayout mainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.mainLayout = mainLayout;
  }

  @NonNull
  public static LayoutLoopMedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoopMedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.layout_loop_med_item into root when attachToRoot is true,
    // and returns the matching binding cast to this type.
    return ViewDataBinding.<LayoutLoopMedItemBinding>inflateInternal(inflater, R.layout.layout_loop_med_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLoopMedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoopMedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller receives a detached root.
    return ViewDataBinding.<LayoutLoopMedItemBinding>inflateInternal(inflater, R.layout.layout_loop_med_item, null, false, component);
  }

  public static LayoutLoopMedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLoopMedItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding class registered for this layout id and returns it as
    // ViewDataBinding, so the cast narrows it.
    return (LayoutLoopMedItemBinding)bind(component, view, R.layout.layout_loop_med_item);
  }
}
