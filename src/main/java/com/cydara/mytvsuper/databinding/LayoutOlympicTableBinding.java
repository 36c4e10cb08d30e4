/*
 * Gives typed access to layout_olympic_table: a title text view, one header row binding and six
 * body row bindings (layoutRow1 to layoutRow5 and layoutRowLast), taken from included row layouts.
 * The row fields are child bindings rather than views, so a caller reaches a cell through them,
 * for example layoutRow2.textColumn4. Each static inflate and bind overload ends in
 * inflateInternal or bind with this layout's id, and the concrete subclass fills the fields
 * through the protected constructor.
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
 * Abstract so that the concrete subclass builds the child bindings and passes them in.
 */
public abstract class LayoutOlympicTableBinding extends ViewDataBinding {
  /**
   * Body rows share the LayoutOlympicTableRowBinding type, with six text cells each.
   */
  @NonNull
  public final LayoutOlympicTableRowBinding layoutRow1;

  @NonNull
  public final LayoutOlympicTableRowBinding layoutRow2;

  @NonNull
  public final LayoutOlympicTableRowBinding layoutRow3;

  @NonNull
  public final LayoutOlympicTableRowBinding layoutRow4;

  @NonNull
  public final LayoutOlympicTableRowBinding layoutRow5;

  /**
   * The header uses a separate binding type whose columns 3 to 5 are images instead of text.
   */
  @NonNull
  public final LayoutOlympicTableRowHeaderBinding layoutRowHeader;

  /**
   * The same type as rows 1 to 5, kept as its own field after them.
   */
  @NonNull
  public final LayoutOlympicTableRowBinding layoutRowLast;

  @NonNull
  public final TextView textTableTitle;

  /**
   * _localFieldCount counts the observed child bindings; the concrete subclass passes 7, one for
   * each row field.
   */
  protected LayoutOlympicTableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutOlympicTableRowBinding layoutRow1, LayoutOlympicTableRowBinding layoutRow2,
      LayoutOlympicTableRowBinding layoutRow3, LayoutOlympicTableRowBinding layoutRow4,
      LayoutOlympicTableRowBinding layoutRow5,
      LayoutOlympicTableRowHeaderBinding layoutRowHeader, LayoutOlympicTableRowBinding layoutRowLast,
      TextView textTableTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRow1 = layoutRow1;
    this.layoutRow2 = layoutRow2;
    this.layoutRow3 = layoutRow3;
    this.layoutRow4 = layoutRow4;
    this.layoutRow5 = layoutRow5;
    this.layoutRowHeader = layoutRowHeader;
    this.layoutRowLast = layoutRowLast;
    this.textTableTitle = textTableTitle;
  }

  /**
   * The parent supplies layout params, and attachToRoot decides whether the table is added to it.
   */
  @NonNull
  public static LayoutOlympicTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOlympicTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the table layout together with its included rows and returns the
    // binding for the new tree.
    return ViewDataBinding.<LayoutOlympicTableBinding>inflateInternal(inflater, R.layout.layout_olympic_table, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutOlympicTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOlympicTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the table view is left detached.
    return ViewDataBinding.<LayoutOlympicTableBinding>inflateInternal(inflater, R.layout.layout_olympic_table, null, false, component);
  }

  public static LayoutOlympicTableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOlympicTableBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of layout_olympic_table.
    return (LayoutOlympicTableBinding)bind(component, view, R.layout.layout_olympic_table);
  }
}
