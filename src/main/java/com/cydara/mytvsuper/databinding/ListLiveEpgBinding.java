/*
 * Binds the list_live_epg layout to its icon container and two text views under a LinearLayout
 * root. inflate builds the tree and hands it to bind. bind resolves layout_icon, text_time and
 * text_title in that order and reports the first missing one by resource name.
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

public final class ListLiveEpgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutIcon;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  private ListLiveEpgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutIcon,
      @NonNull TextView textTime, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.layoutIcon = layoutIcon;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLiveEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLiveEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching waits for the addView below.
    View root = inflater.inflate(R.layout.list_live_epg, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLiveEpgBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // Each null lookup exits the labeled block with id still set to that view, so the error below
    // names it; views after it are not searched.
    missingId: {
      id = R.id.layout_icon;
      LinearLayout layoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutIcon == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and any other root type throws ClassCastException.
      return new ListLiveEpgBinding((LinearLayout) rootView, layoutIcon, textTime, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
