/*
 * Binds the mobile_movie_monthly_ticket_pack_item layout, a LinearLayout root with two TextView
 * children under tvod_date and tvod_name. inflate builds the tree and calls bind, which checks
 * both ids in that order and throws for the first one missing, so a caller gets either both fields
 * set or no binding at all.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class MobileMovieMonthlyTicketPackItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvodDate;

  @NonNull
  public final TextView tvodName;

  private MobileMovieMonthlyTicketPackItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvodDate, @NonNull TextView tvodName) {
    this.rootView = rootView;
    this.tvodDate = tvodDate;
    this.tvodName = tvodName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileMovieMonthlyTicketPackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the layout's own root, not the parent, reaches bind. Passing
   * true for attachToParent needs a non-null parent for the later addView.
   */
  @NonNull
  public static MobileMovieMonthlyTicketPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_movie_monthly_ticket_pack_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up tvod_date before tvod_name. If both are missing, only tvod_date is reported, because
   * the first null breaks out of the block with id still set to it.
   */
  @NonNull
  public static MobileMovieMonthlyTicketPackItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvod_date;
      TextView tvodDate = ViewBindings.findChildViewById(rootView, id);
      if (tvodDate == null) {
        break missingId;
      }

      id = R.id.tvod_name;
      TextView tvodName = ViewBindings.findChildViewById(rootView, id);
      if (tvodName == null) {
        break missingId;
      }

      return new MobileMovieMonthlyTicketPackItemBinding((LinearLayout) rootView, tvodDate,
          tvodName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
