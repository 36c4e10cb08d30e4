/*
 * Gives typed access to the widget_article_item_small layout, a LinearLayout root with an index
 * text view and a title text view. inflate produces the view tree and passes its root to bind.
 * bind resolves both children by id before calling the private constructor, so a returned binding
 * never holds a null view.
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

public final class WidgetArticleItemSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView widgetArticleIndex;

  @NonNull
  public final TextView widgetArticleTitle;

  private WidgetArticleItemSmallBinding(@NonNull LinearLayout rootView,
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
  public static WidgetArticleItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetArticleItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout's root as the return value; attaching is a
    // separate addView that requires parent to be non-null.
    View root = inflater.inflate(R.layout.widget_article_item_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetArticleItemSmallBinding bind(@NonNull View rootView) {
    int id;
    // The index is searched first. If it is absent, the title is never looked up and the exception
    // names widget_article_index.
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

      // The root view itself must be a LinearLayout for this cast to succeed.
      return new WidgetArticleItemSmallBinding((LinearLayout) rootView, widgetArticleIndex,
          widgetArticleTitle);
    }
    // Resolving the id to its resource name makes the message show the view name rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
