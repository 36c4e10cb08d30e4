/*
 * View-binding holder for the editorial group header layout: a LinearLayout root containing a
 * banner header container, a title TextView and a "more" TextView. inflate builds the tree without
 * attaching, adds it to the parent itself when asked, and calls bind. bind resolves the three
 * children by id in a fixed order and throws a NullPointerException naming the first one absent,
 * so a returned binding always has every field set.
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

public final class ListEditorialGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBannerHeader;

  @NonNull
  public final TextView txtMore;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so that only bind, after every lookup has succeeded, can create an instance.
   */
  private ListEditorialGroupHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBannerHeader, @NonNull TextView txtMore,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.layoutBannerHeader = layoutBannerHeader;
    this.txtMore = txtMore;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEditorialGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEditorialGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the inflater is told not to attach, so it
    // returns the header root itself.
    View root = inflater.inflate(R.layout.list_editorial_group_header, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEditorialGroupHeaderBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      // The order is layout_banner_header, txt_more, txt_title; with txt_more and txt_title both
      // missing, the message names txt_more.
      id = R.id.layout_banner_header;
      LinearLayout layoutBannerHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerHeader == null) {
        break missingId;
      }

      id = R.id.txt_more;
      TextView txtMore = ViewBindings.findChildViewById(rootView, id);
      if (txtMore == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a LinearLayout.
      return new ListEditorialGroupHeaderBinding((LinearLayout) rootView, layoutBannerHeader,
          txtMore, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
