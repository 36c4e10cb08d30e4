/*
 * Wraps the inflated part_profile_base_text_info layout so callers get typed references to its
 * root LinearLayout, an inner LinearLayout and two TextViews. Both inflate overloads end in bind,
 * which resolves each child by id once and throws as soon as one is absent. After that the binding
 * only holds the references. The inflater never attaches the view itself; attaching, when asked
 * for, happens afterwards through addView.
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

/**
 * Instances come only from bind, so every field is non-null once a binding exists.
 */
public final class PartProfileBaseTextInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textTitle;

  private PartProfileBaseTextInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutInfo, @NonNull TextView textInfo, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.layoutInfo = layoutInfo;
    this.textInfo = textInfo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartProfileBaseTextInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout params are not resolved against any container, so the
    // caller must add the returned root to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartProfileBaseTextInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // attaching; parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.part_profile_base_text_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartProfileBaseTextInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_info;
      // If a view with this id exists but has another type, the assignment fails with
      // ClassCastException instead of the missing-view error below.
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.text_info;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new PartProfileBaseTextInfoBinding((LinearLayout) rootView, layoutInfo, textInfo,
          textTitle);
    }
    // id still holds the lookup that failed, so the message names that view; for example, a
    // missing text_info is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
