/*
 * Gives typed access to the four views of the upsell upgrade cell layout and creates or attaches
 * bindings for it through the data binding runtime. Each inflate overload either supplies the
 * default binding component or takes one explicitly, then hands this layout's id to
 * inflateInternal, which inflates the layout and returns the matching concrete binding. The bind
 * overloads wrap a view that is already inflated. The view fields are final and set once by the
 * subclass constructor, so callers can read them straight after creation.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class PartPageFragmentUpsellUpgradeCellBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView downTextView;

  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final TextView upTextView;

  /**
   * Subclasses pass in the views they located in the layout. _localFieldCount is the number of
   * observable fields the binding tracks, and it goes unchanged to the base class.
   */
  protected PartPageFragmentUpsellUpgradeCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout, TextView downTextView,
      AppCompatButton rightButton, TextView upTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.downTextView = downTextView;
    this.rightButton = rightButton;
    this.upTextView = upTextView;
  }

  @NonNull
  public static PartPageFragmentUpsellUpgradeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates, so both public paths end in the same
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentUpsellUpgradeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned binding's
    // root is left unattached.
    return ViewDataBinding.<PartPageFragmentUpsellUpgradeCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_upsell_upgrade_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentUpsellUpgradeCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentUpsellUpgradeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root is inflated detached and without parent layout
    // parameters.
    return ViewDataBinding.<PartPageFragmentUpsellUpgradeCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_upsell_upgrade_cell, null, false, component);
  }

  public static PartPageFragmentUpsellUpgradeCellBinding bind(@NonNull View view) {
    // Uses the default component, as the no-component inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentUpsellUpgradeCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view came from this layout, because the lookup is keyed by this
    // layout's id.
    return (PartPageFragmentUpsellUpgradeCellBinding)bind(component, view, R.layout.part_page_fragment_upsell_upgrade_cell);
  }
}
