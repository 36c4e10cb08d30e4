/*
 * Gives typed access to the views of the residemenuhistoryitem layout. inflate loads the layout
 * and passes its root to bind. bind finds three child views by id and either builds the binding
 * through the private constructor or throws, naming the first view it could not find. Once built,
 * every field is final and non-null.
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

public final class ResidemenuhistoryitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivIcon;

  @NonNull
  public final View layoutSelected;

  @NonNull
  public final TextView textMore;

  private ResidemenuhistoryitemBinding(@NonNull LinearLayout rootView, @NonNull TextView ivIcon,
      @NonNull View layoutSelected, @NonNull TextView textMore) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layoutSelected = layoutSelected;
    this.textMore = textMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResidemenuhistoryitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResidemenuhistoryitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, so
    // bind gets the right view, while parent still supplies layout parameters; a non-null parent
    // is required when attachToParent is true.
    View root = inflater.inflate(R.layout.residemenuhistoryitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResidemenuhistoryitemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id just searched, so a break leaves it on the first missing view: if
    // iv_icon is found but layout_selected is not, the message ends with layout_selected's
    // resource name.
    missingId: {
      id = R.id.iv_icon;
      TextView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_selected;
      View layoutSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelected == null) {
        break missingId;
      }

      id = R.id.text_more;
      TextView textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ResidemenuhistoryitemBinding((LinearLayout) rootView, ivIcon, layoutSelected,
          textMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
