/*
 * Gives typed access to the views of the widget_article_list layout, so callers read fields
 * instead of repeating id lookups. inflate builds the view tree from the layout resource and hands
 * it to bind, and bind can also be called on a tree inflated elsewhere. bind looks up six children
 * by id and either returns a binding holding all of them or throws, naming the first one it could
 * not find. Every field is final and is set only by the private constructor.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

/**
 * A view binding for {@link FrameLayout} layout file {@code res/layout/widget_article_list.xml}.
 *
 * <p>To get an instance of this binding class, inflate this view using
 * {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)} or get
 * the root view by using {@link #getRoot()}.
 */
public final class WidgetArticleListBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; it is the same object as widgetContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView widgetBgImage;

  @NonNull
  public final LinearLayout widgetBtnShowAll;

  /**
   * Not looked up by id: bind fills it with the root itself, so it always equals rootView.
   */
  @NonNull
  public final FrameLayout widgetContainer;

  @NonNull
  public final ListView widgetListView;

  @NonNull
  public final ImageView widgetLogo;

  @NonNull
  public final ImageView widgetShowAllArrow;

  @NonNull
  public final TextView widgetShowAllText;

  /**
   * Private so that instances come only from bind, after every view has been checked as non-null.
   */
  private WidgetArticleListBinding(@NonNull FrameLayout rootView, @NonNull ImageView widgetBgImage,
      @NonNull LinearLayout widgetBtnShowAll, @NonNull FrameLayout widgetContainer,
      @NonNull ListView widgetListView, @NonNull ImageView widgetLogo,
      @NonNull ImageView widgetShowAllArrow, @NonNull TextView widgetShowAllText) {
    this.rootView = rootView;
    this.widgetBgImage = widgetBgImage;
    this.widgetBtnShowAll = widgetBtnShowAll;
    this.widgetContainer = widgetContainer;
    this.widgetListView = widgetListView;
    this.widgetLogo = widgetLogo;
    this.widgetShowAllArrow = widgetShowAllArrow;
    this.widgetShowAllText = widgetShowAllText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params are built for it, and attach is always
    // false here. Attaching is done by addView below so that bind receives the layout's own root
    // and not the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.widget_article_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetArticleListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was missing. For
    // example, if widget_list_view is absent, the first two lookups succeed, id becomes
    // R.id.widget_list_view, and the message names that resource.
    missingId: {
      id = R.id.widget_bg_image;
      ImageView widgetBgImage = ViewBindings.findChildViewById(rootView, id);
      if (widgetBgImage == null) {
        break missingId;
      }

      id = R.id.widget_btn_show_all;
      LinearLayout widgetBtnShowAll = ViewBindings.findChildViewById(rootView, id);
      if (widgetBtnShowAll == null) {
        break missingId;
      }

      // Cast instead of looked up; a root that is not a FrameLayout fails here with a
      // ClassCastException instead of the missing-view error.
      FrameLayout widgetContainer = (FrameLayout) rootView;

      id = R.id.widget_list_view;
      ListView widgetListView = ViewBindings.findChildViewById(rootView, id);
      if (widgetListView == null) {
        break missingId;
      }

      id = R.id.widget_logo;
      ImageView widgetLogo = ViewBindings.findChildViewById(rootView, id);
      if (widgetLogo == null) {
        break missingId;
      }

      id = R.id.widget_show_all_arrow;
      ImageView widgetShowAllArrow = ViewBindings.findChildViewById(rootView, id);
      if (widgetShowAllArrow == null) {
        break missingId;
      }

      id = R.id.widget_show_all_text;
      TextView widgetShowAllText = ViewBindings.findChildViewById(rootView, id);
      if (widgetShowAllText == null) {
        break missingId;
      }

      return new WidgetArticleListBinding((FrameLayout) rootView, widgetBgImage, widgetBtnShowAll,
          widgetContainer, widgetListView, widgetLogo, widgetShowAllArrow, widgetShowAllText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
