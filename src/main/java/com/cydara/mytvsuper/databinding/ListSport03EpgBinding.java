/*
 * Typed handle to the list_sport03_epg layout: a RelativeLayout root with a background ImageView,
 * a plain View layoutLive, and two TextViews for time and title. inflate creates the tree without
 * attaching it, adds it to parent on request, and passes it to bind. bind resolves the four ids in
 * order and builds the binding only if all are present; otherwise it throws NullPointerException
 * naming the first missing id.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ListSport03EpgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBackground;

  /**
   * Held as a plain View, so a view of any type with this id satisfies bind. Callers needing a
   * specific type must cast.
   */
  @NonNull
  public final View layoutLive;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView txtTitle;

  private ListSport03EpgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBackground,
      @NonNull View layoutLive, @NonNull TextView textTime, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgBackground = imgBackground;
    this.layoutLive = layoutLive;
    this.textTime = textTime;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSport03EpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSport03EpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so root is the inflated RelativeLayout. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_sport03_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSport03EpgBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is img_background, layoutLive, textTime, txt_title. A break after any of them
    // leaves id set to that view's id for the message below.
    missingId: {
      id = R.id.img_background;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.layoutLive;
      View layoutLive = ViewBindings.findChildViewById(rootView, id);
      if (layoutLive == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout.
      return new ListSport03EpgBinding((RelativeLayout) rootView, imgBackground, layoutLive,
          textTime, txtTitle);
    }
    // Reached only when a lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
