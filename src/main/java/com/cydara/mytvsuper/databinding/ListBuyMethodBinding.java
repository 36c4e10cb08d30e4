/*
 * View binding for list_buy_method, a RelativeLayout with a selection image and a method label.
 * inflate builds the tree and passes it to bind, which looks up the image and then the label by
 * id. bind throws a NullPointerException naming the first one missing, and otherwise returns an
 * object holding both views and the root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

@SuppressWarnings("unchecked")
public final class ListBuyMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSelected;

  @NonNull
  public final TextView textMethod;

  private ListBuyMethodBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnSelected,
      @NonNull TextView textMethod) {
    this.rootView = rootView;
    this.btnSelected = btnSelected;
    this.textMethod = textMethod;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBuyMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBuyMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterward means the root, not the
    // parent, reaches bind in both cases.
    View root = inflater.inflate(R.layout.list_buy_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBuyMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_selected;
      ImageView btnSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnSelected == null) {
        break missingId;
      }

      id = R.id.text_method;
      TextView textMethod = ViewBindings.findChildViewById(rootView, id);
      if (textMethod == null) {
        break missingId;
      }

      return new ListBuyMethodBinding((RelativeLayout) rootView, btnSelected, textMethod);
    }
    // Reached only through a break; for example, if btn_selected is found but text_method is not,
    // id still holds text_method's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
