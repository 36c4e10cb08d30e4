/*
 * View-binding holder for the list_dummy_row layout: a LinearLayout root containing a no-result
 * container and its message text. inflate builds the tree detached, optionally adds it to the
 * parent, and passes it to bind. bind looks up both children by id and throws a
 * NullPointerException naming the first one absent.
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

public final class ListDummyRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutNoResult;

  @NonNull
  public final TextView textNoResult;

  private ListDummyRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutNoResult, @NonNull TextView textNoResult) {
    this.rootView = rootView;
    this.layoutNoResult = layoutNoResult;
    this.textNoResult = textNoResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDummyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDummyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but unattached, so the parent's layout parameters apply and the
    // returned view is the row root.
    View root = inflater.inflate(R.layout.list_dummy_row, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDummyRowBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      // layout_no_result is checked before text_no_result, so when both are missing the message
      // names layout_no_result.
      id = R.id.layout_no_result;
      LinearLayout layoutNoResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoResult == null) {
        break missingId;
      }

      id = R.id.text_no_result;
      TextView textNoResult = ViewBindings.findChildViewById(rootView, id);
      if (textNoResult == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new ListDummyRowBinding((LinearLayout) rootView, layoutNoResult, textNoResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
