/*
 * Binds the fragment_profile_list layout, rooted at a ConstraintLayout, to seven required
 * children: three TextViews, two Guidelines, a ProgressBar and a RecyclerView. Both inflate
 * overloads end in bind, which looks the children up in a fixed order and constructs the binding
 * only when all are found. Guidelines take part in the lookup like any other view, so a layout
 * lacking either one fails to bind even though a Guideline draws nothing.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentProfileListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView footerTextview;

  /**
   * Public like the other fields, so code holding the binding can reach this Guideline, for
   * example to change its position with setGuidelinePercent.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextView profileLimitTextview;

  @NonNull
  public final TextView profileListHeader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Guideline rightGuideline;

  private FragmentProfileListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView footerTextview, @NonNull Guideline leftGuideline,
      @NonNull TextView profileLimitTextview, @NonNull TextView profileListHeader,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull Guideline rightGuideline) {
    this.rootView = rootView;
    this.footerTextview = footerTextview;
    this.leftGuideline = leftGuideline;
    this.profileLimitTextview = profileLimitTextview;
    this.profileListHeader = profileListHeader;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rightGuideline = rightGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so no parent-derived layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so bind receives the layout root. With attachToParent
    // true, addView attaches afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    // If the first four lookups succeed and progress_bar is missing, id is R.id.progress_bar at
    // the break. recycler_view and right_guideline are never searched, so only one ID is reported
    // even when several are absent.
    missingId: {
      id = R.id.footer_textview;
      TextView footerTextview = ViewBindings.findChildViewById(rootView, id);
      if (footerTextview == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.profile_limit_textview;
      TextView profileLimitTextview = ViewBindings.findChildViewById(rootView, id);
      if (profileLimitTextview == null) {
        break missingId;
      }

      id = R.id.profile_list_header;
      TextView profileListHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileListHeader == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after all seven children are found.
      return new FragmentProfileListBinding((ConstraintLayout) rootView, footerTextview,
          leftGuideline, profileLimitTextview, profileListHeader, progressBar, recyclerView,
          rightGuideline);
    }
    // getResourceName gives the full resource name of the failed ID. An ID not in these resources
    // makes it throw Resources.NotFoundException before the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null or a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
