/*
 * Binds the player action layout: a LinearLayout root that doubles as the background, two inner
 * LinearLayouts, and two TextViews for the title and the cancel action. inflate builds the tree
 * and optionally attaches it, then delegates to bind. bind casts the root and then looks up the
 * four children by id in a fixed order. The first one that is not found ends the lookup, and its
 * resource name goes into the thrown error.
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

public final class PartPlayerActionMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root view, exposed under a second name.
   */
  @NonNull
  public final LinearLayout layoutPlayerActionBackground;

  @NonNull
  public final LinearLayout layoutPlayerActionContent;

  @NonNull
  public final LinearLayout layoutPlayerActionLayout;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textPlayerActionTitle;

  private PartPlayerActionMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutPlayerActionBackground,
      @NonNull LinearLayout layoutPlayerActionContent,
      @NonNull LinearLayout layoutPlayerActionLayout, @NonNull TextView textCancel,
      @NonNull TextView textPlayerActionTitle) {
    this.rootView = rootView;
    this.layoutPlayerActionBackground = layoutPlayerActionBackground;
    this.layoutPlayerActionContent = layoutPlayerActionContent;
    this.layoutPlayerActionLayout = layoutPlayerActionLayout;
    this.textCancel = textCancel;
    this.textPlayerActionTitle = textPlayerActionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPlayerActionMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPlayerActionMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. Attaching happens separately, so a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.part_player_action_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPlayerActionMethodBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      // The background is the root itself, so it needs no lookup and can never be the missing
      // view.
      LinearLayout layoutPlayerActionBackground = (LinearLayout) rootView;

      // Children are checked in the order content, layout, cancel, title. For example, if
      // text_cancel and text_player_action_title are both absent, the error names text_cancel,
      // because the block exits on the first failure.
      id = R.id.layout_player_action_content;
      LinearLayout layoutPlayerActionContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayerActionContent == null) {
        break missingId;
      }

      id = R.id.layout_player_action_layout;
      LinearLayout layoutPlayerActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayerActionLayout == null) {
        break missingId;
      }

      id = R.id.text_cancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_player_action_title;
      TextView textPlayerActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPlayerActionTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the background, so both fields
      // refer to the same view.
      return new PartPlayerActionMethodBinding((LinearLayout) rootView,
          layoutPlayerActionBackground, layoutPlayerActionContent, layoutPlayerActionLayout,
          textCancel, textPlayerActionTitle);
    }
    // Reached only through a break, with id naming the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
