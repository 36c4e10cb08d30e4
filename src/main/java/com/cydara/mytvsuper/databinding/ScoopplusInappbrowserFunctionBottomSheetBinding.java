/*
 * Declares the data-binding type for the scoopplus_inappbrowser_function_bottom_sheet layout,
 * exposing a single view, bottomSheetView. Each static inflate and bind method routes to
 * ViewDataBinding, using either DataBindingUtil's default component or one passed in. The
 * library's layout lookup supplies the concrete object; this abstract type holds only the field
 * and the entry points.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class ScoopplusInappbrowserFunctionBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheetView;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the Impl below passes
   * 0.
   */
  protected ScoopplusInappbrowserFunctionBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomSheetView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetView = bottomSheetView;
  }

  @NonNull
  public static ScoopplusInappbrowserFunctionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScoopplusInappbrowserFunctionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Unlike the view-binding classes here, attaching to root is left to inflateInternal, which
    // inflates the layout and binds it in one step.
    return ViewDataBinding.<ScoopplusInappbrowserFunctionBottomSheetBinding>inflateInternal(inflater, R.layout.scoopplus_inappbrowser_function_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static ScoopplusInappbrowserFunctionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScoopplusInappbrowserFunctionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // null and false mean the view is created with no parent and so gets no layout parameters from
    // one.
    return ViewDataBinding.<ScoopplusInappbrowserFunctionBottomSheetBinding>inflateInternal(inflater, R.layout.scoopplus_inappbrowser_function_bottom_sheet, null, false, component);
  }

  public static ScoopplusInappbrowserFunctionBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScoopplusInappbrowserFunctionBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The downcast relies on the binding that ViewDataBinding.bind finds for this layout id being
    // of this type.
    return (ScoopplusInappbrowserFunctionBottomSheetBinding)bind(component, view, R.layout.scoopplus_inappbrowser_function_bottom_sheet);
  }
}
