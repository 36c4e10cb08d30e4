/*
 * Binds the mobile_nav_top layout, a LinearLayout root holding two ImageViews, img_back and
 * img_logo, and two AutoResizeTextView children, logout and text_title. inflate creates the tree
 * and passes its root to bind, which checks the four ids in that order. bind builds the binding
 * when all four exist and otherwise throws a NullPointerException naming the first missing id.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.AutoResizeTextView;

public final class MobileNavTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgLogo;

  /**
   * logout and textTitle use the project's AutoResizeTextView type; a child of another class under
   * those ids makes the assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView logout;

  @NonNull
  public final AutoResizeTextView textTitle;

  private MobileNavTopBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBack,
      @NonNull ImageView imgLogo, @NonNull AutoResizeTextView logout,
      @NonNull AutoResizeTextView textTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgLogo = imgLogo;
    this.logout = logout;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileNavTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so bind receives the layout's own root. attachToParent true with a
   * null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static MobileNavTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_nav_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If img_back and img_logo exist but logout does not, id is left at R.id.logout when the block
   * breaks, and the exception message carries that resource name.
   */
  @NonNull
  public static MobileNavTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.logout;
      AutoResizeTextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.text_title;
      AutoResizeTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new MobileNavTopBinding((LinearLayout) rootView, imgBack, imgLogo, logout, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
