/*
 * Gives typed access to the four child views of the list_history_row layout, whose root must be a
 * RelativeLayout. Inflation hands the freshly built tree to bind, which is also the entry point
 * for a view inflated elsewhere. bind resolves the children one by one and stops at the first
 * missing id. The root itself is private and reached only through getRoot.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;
import com.cydara.mytvsuper.R;

public final class ListHistoryRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LayoutPosterTagCover layoutPosterTagCover;

  @NonNull
  public final ImageView posterImageView;

  @NonNull
  public final TextView titleTextView;

  private ListHistoryRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull LayoutPosterTagCover layoutPosterTagCover,
      @NonNull ImageView posterImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutPosterTagCover = layoutPosterTagCover;
    this.posterImageView = posterImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the parentless, unattached path of the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here and applied below with addView, so the inflater can
    // still size the root against parent.
    View root = inflater.inflate(R.layout.list_history_row, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when parent is null but attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHistoryRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // The lookups run in declaration order; the first null breaks out with id holding that view's
    // id, so later views are not searched.
    missingId: {
      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutPosterTagCover;
      LayoutPosterTagCover layoutPosterTagCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutPosterTagCover == null) {
        break missingId;
      }

      id = R.id.posterImageView;
      ImageView posterImageView = ViewBindings.findChildViewById(rootView, id);
      if (posterImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout fails with ClassCastException for any other root type.
      return new ListHistoryRowBinding((RelativeLayout) rootView, layoutContent,
          layoutPosterTagCover, posterImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, so the failing id is
    // readable as text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
