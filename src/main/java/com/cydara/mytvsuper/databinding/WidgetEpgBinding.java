/*
 * Binds the widget_epg layout to typed fields: ten children found by id, plus the FrameLayout
 * root, which is also exposed as epgWidgetContainer. inflate creates the tree from the layout
 * resource and delegates to bind, and bind can also be called on a tree inflated elsewhere. bind
 * either gathers all ten children into a new binding or throws a NullPointerException naming the
 * first id it failed to find, so a returned binding never holds a null view. The fields are final
 * and are assigned only by the private constructor.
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
 * A view binding for {@link FrameLayout} layout file {@code res/layout/widget_epg.xml}.
 *
 * <p>To get an instance of this binding class, inflate this view using
 * {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)} or get
 * the root view by using {@link #getRoot()}.
 */
public final class WidgetEpgBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot, the ViewBinding entry point; it holds the same object
   * as epgWidgetContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView epgWidgetChannelName;

  @NonNull
  public final TextView epgWidgetChannelNo;

  /**
   * Alias of the root view, filled by a cast in bind rather than by an id lookup.
   */
  @NonNull
  public final FrameLayout epgWidgetContainer;

  @NonNull
  public final LinearLayout epgWidgetContent;

  @NonNull
  public final LinearLayout epgWidgetEmpty;

  @NonNull
  public final TextView epgWidgetEmptyText;

  @NonNull
  public final TextView epgWidgetEpgButton;

  @NonNull
  public final ImageView epgWidgetHeaderDivider;

  @NonNull
  public final ImageView epgWidgetHeaderSeparator;

  @NonNull
  public final ListView epgWidgetListView;

  @NonNull
  public final ImageView epgWidgetLogo;

  /**
   * Called only from bind, after each argument has been checked, which is what the NonNull marks
   * on the fields rely on.
   */
  private WidgetEpgBinding(@NonNull FrameLayout rootView, @NonNull TextView epgWidgetChannelName,
      @NonNull TextView epgWidgetChannelNo, @NonNull FrameLayout epgWidgetContainer,
      @NonNull LinearLayout epgWidgetContent, @NonNull LinearLayout epgWidgetEmpty,
      @NonNull TextView epgWidgetEmptyText, @NonNull TextView epgWidgetEpgButton,
      @NonNull ImageView epgWidgetHeaderDivider, @NonNull ImageView epgWidgetHeaderSeparator,
      @NonNull ListView epgWidgetListView, @NonNull ImageView epgWidgetLogo) {
    this.rootView = rootView;
    this.epgWidgetChannelName = epgWidgetChannelName;
    this.epgWidgetChannelNo = epgWidgetChannelNo;
    this.epgWidgetContainer = epgWidgetContainer;
    this.epgWidgetContent = epgWidgetContent;
    this.epgWidgetEmpty = epgWidgetEmpty;
    this.epgWidgetEmptyText = epgWidgetEmptyText;
    this.epgWidgetEpgButton = epgWidgetEpgButton;
    this.epgWidgetHeaderDivider = epgWidgetHeaderDivider;
    this.epgWidgetHeaderSeparator = epgWidgetHeaderSeparator;
    this.epgWidgetListView = epgWidgetListView;
    this.epgWidgetLogo = epgWidgetLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEpgBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when the caller asks to attach, because inflate would then return
    // the parent instead of the inflated root. The root is added explicitly below, so bind always
    // gets the layout's own root. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.widget_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEpgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup so that, after a break, it still holds the id that came
    // back null. Example: with epg_widget_empty present but epg_widget_empty_text absent, id is
    // R.id.epg_widget_empty_text at the break, and that name ends up in the exception. Lookups run
    // in this fixed order, so only the first absent view is reported.
    missingId: {
      id = R.id.epg_widget_channel_name;
      TextView epgWidgetChannelName = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetChannelName == null) {
        break missingId;
      }

      id = R.id.epg_widget_channel_no;
      TextView epgWidgetChannelNo = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetChannelNo == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no id check. A root of another type throws
      // ClassCastException here, not the missing-view exception.
      FrameLayout epgWidgetContainer = (FrameLayout) rootView;

      id = R.id.epg_widget_content;
      LinearLayout epgWidgetContent = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetContent == null) {
        break missingId;
      }

      id = R.id.epg_widget_empty;
      LinearLayout epgWidgetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetEmpty == null) {
        break missingId;
      }

      id = R.id.epg_widget_empty_text;
      TextView epgWidgetEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetEmptyText == null) {
        break missingId;
      }

      id = R.id.epg_widget_epg_button;
      TextView epgWidgetEpgButton = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetEpgButton == null) {
        break missingId;
      }

      id = R.id.epg_widget_header_divider;
      ImageView epgWidgetHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetHeaderDivider == null) {
        break missingId;
      }

      id = R.id.epg_widget_header_separator;
      ImageView epgWidgetHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetHeaderSeparator == null) {
        break missingId;
      }

      id = R.id.epg_widget_list_view;
      ListView epgWidgetListView = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetListView == null) {
        break missingId;
      }

      id = R.id.epg_widget_logo;
      ImageView epgWidgetLogo = ViewBindings.findChildViewById(rootView, id);
      if (epgWidgetLogo == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the root is cast again for the
      // constructor's rootView argument.
      return new WidgetEpgBinding((FrameLayout) rootView, epgWidgetChannelName, epgWidgetChannelNo,
          epgWidgetContainer, epgWidgetContent, epgWidgetEmpty, epgWidgetEmptyText, epgWidgetEpgButton,
          epgWidgetHeaderDivider, epgWidgetHeaderSeparator, epgWidgetListView, epgWidgetLogo);
    }
    // getResourceName gives the full name of the missing id, so the message points at the exact
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
