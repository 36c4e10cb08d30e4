/*
 * Gives typed access to the programme row cell layout: a content column, an image, a poster tag
 * cover and a title. It creates or attaches bindings through the data binding runtime. The inflate
 * overloads either pick the default binding component or accept one, then pass this layout's id to
 * inflateInternal, which inflates the views and builds the concrete binding. bind wraps a view
 * inflated elsewhere. The four view fields are final and filled once by the subclass constructor,
 * and the root view is not exposed here.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;
import com.cydara.mytvsuper.R;

public abstract class PartPageProgrammeFragmentRowCellBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LayoutPosterTagCover layoutPosterTagCover;

  @NonNull
  public final TextView titleTextView;

  /**
   * The subclass passes the views it located. _localFieldCount is forwarded to the base class as
   * the number of observed fields.
   */
  protected PartPageProgrammeFragmentRowCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentLayout, ImageView imageView,
      LayoutPosterTagCover layoutPosterTagCover, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.layoutPosterTagCover = layoutPosterTagCover;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageProgrammeFragmentRowCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so this overload and the deprecated one share one code path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageProgrammeFragmentRowCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters and the returned root stays
    // detached.
    return ViewDataBinding.<PartPageProgrammeFragmentRowCellBinding>inflateInternal(inflater, R.layout.part_page_programme_fragment_row_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageProgrammeFragmentRowCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageProgrammeFragmentRowCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return ViewDataBinding.<PartPageProgrammeFragmentRowCellBinding>inflateInternal(inflater, R.layout.part_page_programme_fragment_row_cell, null, false, component);
  }

  public static PartPageProgrammeFragmentRowCellBinding bind(@NonNull View view) {
    // Falls back to the default component, matching the inflate overloads that take no component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageProgrammeFragmentRowCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a view inflated from this layout, since the lookup uses this
    // layout's id.
    return (PartPageProgrammeFragmentRowCellBinding)bind(component, view, R.layout.part_page_programme_fragment_row_cell);
  }
}
