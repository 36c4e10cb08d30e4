/*
 * Holds typed references to the views of the activity_movie_monthly_ticket_pack layout: a nav bar,
 * a ProgressBar, and two BoundedLinearLayout sections, each paired with a TextView title. inflate
 * builds the tree and hands it to bind, which checks the six children one by one in field order
 * and stops at the first one missing. The nav bar is turned into a MobileNavTopBinding before the
 * remaining lookups, while the others are kept as plain views. A returned object therefore has all
 * six fields set, and its root is returned as a LinearLayout.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.BoundedLinearLayout;

public final class ActivityMovieMonthlyTicketPackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MobileNavTopBinding layoutNavTop;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This field is filled from the tvod_favorites id. findChildViewById returns the requested type
   * through a generic cast, so a view of another class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final BoundedLinearLayout tvodFavorites;

  @NonNull
  public final TextView tvodFavoritesTitle;

  @NonNull
  public final BoundedLinearLayout tvodNewRelease;

  @NonNull
  public final TextView tvodNewReleaseTitle;

  private ActivityMovieMonthlyTicketPackBinding(@NonNull LinearLayout rootView,
      @NonNull MobileNavTopBinding layoutNavTop, @NonNull ProgressBar progressBar,
      @NonNull BoundedLinearLayout tvodFavorites, @NonNull TextView tvodFavoritesTitle,
      @NonNull BoundedLinearLayout tvodNewRelease, @NonNull TextView tvodNewReleaseTitle) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.progressBar = progressBar;
    this.tvodFavorites = tvodFavorites;
    this.tvodFavoritesTitle = tvodFavoritesTitle;
    this.tvodNewRelease = tvodNewRelease;
    this.tvodNewReleaseTitle = tvodNewReleaseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovieMonthlyTicketPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieMonthlyTicketPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_movie_monthly_ticket_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovieMonthlyTicketPackBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order. If, say, the first four are found but tvod_new_release is
    // not, id holds tvod_new_release at the break and the thrown message names it, leaving
    // tvod_new_release_title unchecked.
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      MobileNavTopBinding binding_layoutNavTop = MobileNavTopBinding.bind(layoutNavTop);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvod_favorites;
      BoundedLinearLayout tvodFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tvodFavorites == null) {
        break missingId;
      }

      id = R.id.tvod_favorites_title;
      TextView tvodFavoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvodFavoritesTitle == null) {
        break missingId;
      }

      id = R.id.tvod_new_release;
      BoundedLinearLayout tvodNewRelease = ViewBindings.findChildViewById(rootView, id);
      if (tvodNewRelease == null) {
        break missingId;
      }

      id = R.id.tvod_new_release_title;
      TextView tvodNewReleaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvodNewReleaseTitle == null) {
        break missingId;
      }

      return new ActivityMovieMonthlyTicketPackBinding((LinearLayout) rootView,
          binding_layoutNavTop, progressBar, tvodFavorites, tvodFavoritesTitle, tvodNewRelease,
          tvodNewReleaseTitle);
    }
    // getResourceName turns the failing int id back into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
