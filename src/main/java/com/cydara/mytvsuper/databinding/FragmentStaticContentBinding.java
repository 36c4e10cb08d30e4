/*
 * Binds the static content screen, whose layout holds a top navigation bar and one TextView.
 * inflate creates the view tree from R.layout.fragment_static_content and hands it to bind. bind
 * looks up layout_nav_top and then textView, and throws with the id's name if either is absent.
 * The navigation bar is wrapped in NavTopTabletBinding, the same type the settings bindings use.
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

public final class FragmentStaticContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  @NonNull
  public final TextView textView;

  private FragmentStaticContentBinding(@NonNull LinearLayout rootView,
      @NonNull NavTopTabletBinding layoutNavTop, @NonNull TextView textView) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStaticContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStaticContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given, while attaching stays under the
    // caller's control through attachToParent.
    View root = inflater.inflate(R.layout.fragment_static_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStaticContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      NavTopTabletBinding binding_layoutNavTop = NavTopTabletBinding.bind(layoutNavTop);

      // If the navigation bar was found but textView was not, id now holds this value and the
      // exception names textView.
      id = R.id.textView;
      // The lookup is generic, so a view with this id that is not a TextView fails here with
      // ClassCastException rather than with the missing-view message.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentStaticContentBinding((LinearLayout) rootView, binding_layoutNavTop,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
