/*
 * Gives typed access to the widget_article_item layout, a LinearLayout holding two text views: an
 * index and a title. inflate creates the views and calls bind, which looks up both children by id.
 * bind returns a binding only when both are found and otherwise throws, naming the missing one.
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

public final class WidgetArticleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView widgetArticleIndex;

  @NonNull
  public final TextView widgetArticleTitle;

  private WidgetArticleItemBinding(@NonNull LinearLayout rootView,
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
  public static WidgetArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the returned view is its own root, and it is
    // added to parent afterwards only on request; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_article_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetArticleItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so if widget_article_index is found but
    // widget_article_title is not, the exception names widget_article_title.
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

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new WidgetArticleItemBinding((LinearLayout) rootView, widgetArticleIndex,
          widgetArticleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:id/name form, so the message points straight at the
    // layout entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
