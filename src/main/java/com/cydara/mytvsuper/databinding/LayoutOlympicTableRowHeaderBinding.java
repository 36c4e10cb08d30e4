/*
 * Gives typed access to the cells of layout_olympic_table_row_header. The field names match the
 * body row, textColumn1 to textColumn6, but columns 3 to 5 are ImageViews and only columns 1, 2
 * and 6 are TextViews. Code that handles header and body rows alike by field name must allow for
 * that difference. Each static inflate and bind overload ends in inflateInternal or bind with the
 * header layout's id.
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

/**
 * Abstract so that a concrete subclass supplies the cells; LayoutOlympicTableBinding holds one of
 * these as layoutRowHeader.
 */
public abstract class LayoutOlympicTableRowHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView textColumn1;

  @NonNull
  public final TextView textColumn2;

  /**
   * An image despite its name; setting text on it would not compile, since the field type is
   * ImageView.
   */
  @NonNull
  public final ImageView textColumn3;

  @NonNull
  public final ImageView textColumn4;

  @NonNull
  public final ImageView textColumn5;

  @NonNull
  public final TextView textColumn6;

  /**
   * The constructor argument order matches the column order, with images in positions 3 to 5.
   */
  protected LayoutOlympicTableRowHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textColumn1, TextView textColumn2, ImageView textColumn3,
      ImageView textColumn4, ImageView textColumn5, TextView textColumn6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textColumn1 = textColumn1;
    this.textColumn2 = textColumn2;
    this.textColumn3 = textColumn3;
    this.textColumn4 = textColumn4;
    this.textColumn5 = textColumn5;
    this.textColumn6 = textColumn6;
  }

  /**
   * The parent supplies layout params, and attachToRoot decides whether the header is added to it.
   */
  @NonNull
  public static LayoutOlympicTableRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOlympicTableRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the header layout and returns its binding.
    return ViewDataBinding.<LayoutOlympicTableRowHeaderBinding>inflateInternal(inflater, R.layout.layout_olympic_table_row_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutOlympicTableRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOlympicTableRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the header is left detached.
    return ViewDataBinding.<LayoutOlympicTableRowHeaderBinding>inflateInternal(inflater, R.layout.layout_olympic_table_row_header, null, false, component);
  }

  /**
   * For a header view already inflated, such as the one inside the table layout.
   */
  public static LayoutOlympicTableRowHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOlympicTableRowHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of layout_olympic_table_row_header.
    return (LayoutOlympicTableRowHeaderBinding)bind(component, view, R.layout.layout_olympic_table_row_header);
  }
}
