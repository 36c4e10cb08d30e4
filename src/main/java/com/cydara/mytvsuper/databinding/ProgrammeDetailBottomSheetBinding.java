/*
 * Declares the views of the programme_detail_bottom_sheet layout as a data-binding base class: a
 * back button and four text views for cast and long-description headers and bodies. Each static
 * inflate and bind overload hands the work to ViewDataBinding, which creates the concrete subclass
 * mapped to this layout. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The deprecated overloads let the caller pass a component
 * explicitly.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class ProgrammeDetailBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView castHeaderTextView;

  @NonNull
  public final TextView castTextView;

  @NonNull
  public final TextView longDescHeaderTextView;

  @NonNull
  public final TextView longDescTextView;

  /**
   * Subclasses call this after resolving the views themselves. _localFieldCount tells
   * ViewDataBinding how many observable fields it must track for this binding.
   */
  protected ProgrammeDetailBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button backButton, TextView castHeaderTextView, TextView castTextView,
      TextView longDescHeaderTextView, TextView longDescTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.castHeaderTextView = castHeaderTextView;
    this.castTextView = castTextView;
    this.longDescHeaderTextView = longDescHeaderTextView;
    this.longDescTextView = longDescTextView;
  }

  @NonNull
  public static ProgrammeDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default component, so callers do not need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgrammeDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding ViewDataBinding maps to
    // it. The explicit type argument gives the result this class's type.
    return ViewDataBinding.<ProgrammeDetailBottomSheetBinding>inflateInternal(inflater, R.layout.programme_detail_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static ProgrammeDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgrammeDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, matching the single-argument overload above.
    return ViewDataBinding.<ProgrammeDetailBottomSheetBinding>inflateInternal(inflater, R.layout.programme_detail_bottom_sheet, null, false, component);
  }

  public static ProgrammeDetailBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgrammeDetailBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind looks up the binding for the given layout id over an existing
    // view. The cast assumes that layout maps to a subclass of this class.
    return (ProgrammeDetailBottomSheetBinding)bind(component, view, R.layout.programme_detail_bottom_sheet);
  }
}
