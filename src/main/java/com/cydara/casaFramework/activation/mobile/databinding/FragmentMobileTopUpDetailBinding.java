/*
 * Wraps the fragment_mobile_top_up_detail layout, whose root must be a LinearLayout, and exposes
 * its title, long description, tnc heading and text, and select button as final fields. Both
 * inflate overloads inflate the layout and call bind, which looks up the five children in turn. It
 * throws a NullPointerException carrying the resource name of the first child it cannot find.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileTopUpDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView longDescription;

  @NonNull
  public final Button select;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tnc;

  @NonNull
  public final TextView tncTitle;

  private FragmentMobileTopUpDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView longDescription, @NonNull Button select, @NonNull TextView title,
      @NonNull TextView tnc, @NonNull TextView tncTitle) {
    this.rootView = rootView;
    this.longDescription = longDescription;
    this.select = select;
    this.title = title;
    this.tnc = tnc;
    this.tncTitle = tncTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileTopUpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller must attach getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileTopUpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so its result is the layout root that bind needs.
    // Attachment, when requested, is done here by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mobile_top_up_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileTopUpDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.long_description;
      TextView longDescription = ViewBindings.findChildViewById(rootView, id);
      if (longDescription == null) {
        break missingId;
      }

      id = R.id.select;
      // The lookup returns whatever type the assignment asks for, so a non-Button view with this
      // id throws ClassCastException here.
      Button select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tnc;
      TextView tnc = ViewBindings.findChildViewById(rootView, id);
      if (tnc == null) {
        break missingId;
      }

      id = R.id.tnc_title;
      TextView tncTitle = ViewBindings.findChildViewById(rootView, id);
      if (tncTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups found their views; a root that is not a LinearLayout
      // fails at this cast.
      return new FragmentMobileTopUpDetailBinding((LinearLayout) rootView, longDescription, select,
          title, tnc, tncTitle);
    }
    // Id still holds the id of the lookup that returned null. For example, with tnc present but
    // tnc_title absent, the message names tnc_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
