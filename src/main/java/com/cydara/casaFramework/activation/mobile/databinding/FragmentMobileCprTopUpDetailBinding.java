/*
 * Binds the five required views of the fragment_mobile_cpr_top_up_detail layout, which is rooted
 * in a LinearLayout, to final fields. inflate builds the view tree and hands its root to bind.
 * bind looks up each child by id in the order long_description, select, title, tnc, tnc_title. It
 * throws a NullPointerException naming the first one not found.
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

public final class FragmentMobileCprTopUpDetailBinding implements ViewBinding {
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

  private FragmentMobileCprTopUpDetailBinding(@NonNull LinearLayout rootView,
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
  public static FragmentMobileCprTopUpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileCprTopUpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but is not attached here;
    // attaching is left to the check below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_mobile_cpr_top_up_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileCprTopUpDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in a fixed order, so if both title and tnc are absent the message names only
    // title, because the break happens at the first failure.
    missingId: {
      id = R.id.long_description;
      TextView longDescription = ViewBindings.findChildViewById(rootView, id);
      if (longDescription == null) {
        break missingId;
      }

      id = R.id.select;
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

      // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown after all the lookups have passed.
      return new FragmentMobileCprTopUpDetailBinding((LinearLayout) rootView, longDescription, select,
          title, tnc, tncTitle);
    }
    // id holds the failed lookup's resource id here, since it is assigned before each search and
    // nothing runs between the break and this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
