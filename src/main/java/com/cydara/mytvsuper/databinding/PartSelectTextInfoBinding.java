/*
 * Gives typed access to the part_select_text_info layout: a LinearLayout root with two images, an
 * inner LinearLayout and a title TextView. Either inflate overload inflates the layout without
 * attaching it, optionally adds it to the parent, and then calls bind. bind resolves the four
 * children in a fixed order and fails fast with a NullPointerException naming the first child it
 * cannot find.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

@SuppressWarnings("unchecked")
public final class PartSelectTextInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView textTitle;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   */
  private PartSelectTextInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSelect,
      @NonNull ImageView imgTitle, @NonNull LinearLayout layoutInfo, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imgSelect = imgSelect;
    this.imgTitle = imgTitle;
    this.layoutInfo = layoutInfo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSelectTextInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSelectTextInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent without adding the view. The manual addView below then attaches it, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.part_select_text_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSelectTextInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order img_select, img_title, layout_info, text_title. The first null
    // result breaks out, and the later lookups are never tried; if img_title is missing,
    // text_title is not checked at all.
    missingId: {
      id = R.id.img_select;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.img_title;
      ImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this binding requires the layout's top element to be
      // that type.
      return new PartSelectTextInfoBinding((LinearLayout) rootView, imgSelect, imgTitle, layoutInfo,
          textTitle);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
