/*
 * Gives typed access to the residemenuprofileitem layout, whose RelativeLayout root holds eight
 * looked-up views: four text views, two image views, one ConstraintLayout and one plain View.
 * inflate creates the view tree and hands its root to bind. bind collects the views in a fixed
 * order and passes them to the private constructor, so a binding exists only when all eight are
 * present.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ResidemenuprofileitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idCircleText;

  @NonNull
  public final ImageView imageHome;

  @NonNull
  public final View layoutSelected;

  @NonNull
  public final ConstraintLayout profileIconLayout;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView textCustomerId;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView userNameText;

  private ResidemenuprofileitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView idCircleText, @NonNull ImageView imageHome, @NonNull View layoutSelected,
      @NonNull ConstraintLayout profileIconLayout, @NonNull ImageView rightImage,
      @NonNull TextView textCustomerId, @NonNull TextView tvTitle, @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.idCircleText = idCircleText;
    this.imageHome = imageHome;
    this.layoutSelected = layoutSelected;
    this.profileIconLayout = profileIconLayout;
    this.rightImage = rightImage;
    this.textCustomerId = textCustomerId;
    this.tvTitle = tvTitle;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResidemenuprofileitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResidemenuprofileitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation so that the returned root is this layout and not
    // the parent; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.residemenuprofileitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResidemenuprofileitemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields, and the first null breaks out with id still set to
    // that lookup. For example, if the first three views are found but profileIconLayout is
    // absent, the exception names profileIconLayout.
    missingId: {
      id = R.id.idCircleText;
      TextView idCircleText = ViewBindings.findChildViewById(rootView, id);
      if (idCircleText == null) {
        break missingId;
      }

      id = R.id.imageHome;
      ImageView imageHome = ViewBindings.findChildViewById(rootView, id);
      if (imageHome == null) {
        break missingId;
      }

      id = R.id.layout_selected;
      View layoutSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelected == null) {
        break missingId;
      }

      id = R.id.profileIconLayout;
      // findChildViewById is generic, so the declared type of the local decides the cast: a view
      // that has this id but is not a ConstraintLayout throws ClassCastException, not the
      // missing-view error.
      ConstraintLayout profileIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileIconLayout == null) {
        break missingId;
      }

      id = R.id.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.textCustomerId;
      TextView textCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (textCustomerId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.userNameText;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast to succeed.
      return new ResidemenuprofileitemBinding((RelativeLayout) rootView, idCircleText, imageHome,
          layoutSelected, profileIconLayout, rightImage, textCustomerId, tvTitle, userNameText);
    }
    // getResourceName returns the full package:type/entry name, which makes the missing view easy
    // to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
