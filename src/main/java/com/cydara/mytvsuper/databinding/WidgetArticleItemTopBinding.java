/*
 * Gives typed access to the widget_article_item_top layout, whose LinearLayout root contains an
 * index TextView and a title TextView. inflate loads the layout and calls bind. bind finds both
 * views by id, in index-then-title order, and builds the binding from them. If either view is
 * missing, it throws instead.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class WidgetArticleItemTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView widgetArticleIndex;

  @NonNull
  public final TextView widgetArticleTitle;

  private WidgetArticleItemTopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView widgetArticleIndex, @NonNull TextView widgetArticleTitle) {
    this.rootView = rootView;
    this.widgetArticleIndex = widgetArticleIndex;
    this.widgetArticleTitle = widgetArticleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetArticleItemTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetArticleItemTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here so that inflate returns the layout root that bind expects, and
    // attachToParent is honoured afterwards through addView, with parent required to be non-null.
    View root = inflater.inflate(R.layout.widget_article_item_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetArticleItemTopBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the failed lookup, so with no title view the message reads
    // "Missing required view with ID: " followed by widget_article_title's full resource name.
    missingId: {
      id = R.id.widget_article_index;
      TextView widgetArticleIndex = ViewBindings.findChildViewById(rootView, id);
      if (widgetArticleIndex == null) {
        break missingId;
      }

      id = R.id.widget_article_title;
      TextView widgetArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetArticleTitle == null) {
        break missingId;
      }

      // This cast fails with ClassCastException unless the root is a LinearLayout.
      return new WidgetArticleItemTopBinding((LinearLayout) rootView, widgetArticleIndex,
          widgetArticleTitle);
    }
    // A NullPointerException is used to report a layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
