/*
 * Gives typed access to the six text cells of layout_olympic_table_row through the fields
 * textColumn1 to textColumn6. LayoutOlympicTableBinding holds six of these bindings, one for each
 * body row. Each static inflate and bind overload ends in inflateInternal or bind with this row
 * layout's id, and the concrete subclass fills the fields through the protected constructor.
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

import com.cydara.mytvsuper.R;

/**
 * Abstract so that the concrete subclass looks up the cells and passes them in.
 */
public abstract class LayoutOlympicTableRowBinding extends ViewDataBinding {
  /**
   * Cells are numbered from the left in field order; all six are text views, unlike the header
   * row, whose columns 3 to 5 are images.
   */
  @NonNull
  public final TextView textColumn1;

  @NonNull
  public final TextView textColumn2;

  @NonNull
  public final TextView textColumn3;

  @NonNull
  public final TextView textColumn4;

  @NonNull
  public final TextView textColumn5;

  @NonNull
  public final TextView textColumn6;

  /**
   * The concrete subclass passes 0 for _localFieldCount, since the row observes nothing.
   */
  protected LayoutOlympicTableRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textColumn1, TextView textColumn2, TextView textColumn3, TextView textColumn4,
      TextView textColumn5, TextView textColumn6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textColumn1 = textColumn1;
    this.textColumn2 = textColumn2;
    this.textColumn3 = textColumn3;
    this.textColumn4 = textColumn4;
    this.textColumn5 = textColumn5;
    this.textColumn6 = textColumn6;
  }

  /**
   * The parent supplies layout params, and attachToRoot decides whether the row is added to it.
   */
  @NonNull
  public static LayoutOlympicTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOlympicTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row layout and returns its binding.
    return ViewDataBinding.<LayoutOlympicTableRowBinding>inflateInternal(inflater, R.layout.layout_olympic_table_row, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutOlympicTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the row with no parent and leaves it detached.
   */
  @Deprecated
  @NonNull
  public static LayoutOlympicTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false mean no layout params and no attach.
    return ViewDataBinding.<LayoutOlympicTableRowBinding>inflateInternal(inflater, R.layout.layout_olympic_table_row, null, false, component);
  }

  /**
   * For a row already inflated, such as one built by an enclosing table layout.
   */
  public static LayoutOlympicTableRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOlympicTableRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of layout_olympic_table_row.
    return (LayoutOlympicTableRowBinding)bind(component, view, R.layout.layout_olympic_table_row);
  }
}
