/*
 * Wraps the views of the linkup-success layout in typed fields: a success view, the included
 * plan-detail top section as a nested binding, and a scroll view. Both inflate overloads inflate
 * the layout unattached, optionally add it to the parent and pass it to bind. bind checks the
 * three ids in order and throws, naming the first one absent.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom.LinkupSuccessView;

public final class FragmentLinkupSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinkupSuccessView linkupSuccessView;

  @NonNull
  public final ViewPlanDetailTopSectionBinding planDetailTopSection;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private; bind is the only caller, and it passes only views it has already found.
   */
  private FragmentLinkupSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinkupSuccessView linkupSuccessView,
      @NonNull ViewPlanDetailTopSectionBinding planDetailTopSection,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.linkupSuccessView = linkupSuccessView;
    this.planDetailTopSection = planDetailTopSection;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkupSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkupSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the layout root, not the parent, is what
    // reaches bind.
    View root = inflater.inflate(R.layout.fragment_linkup_success, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkupSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.linkup_success_view;
      LinkupSuccessView linkupSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (linkupSuccessView == null) {
        break missingId;
      }

      id = R.id.plan_detail_top_section;
      View planDetailTopSection = ViewBindings.findChildViewById(rootView, id);
      if (planDetailTopSection == null) {
        break missingId;
      }
      // The included section is bound through its own binding class, so callers reach its views
      // through planDetailTopSection rather than by id.
      ViewPlanDetailTopSectionBinding binding_planDetailTopSection = ViewPlanDetailTopSectionBinding.bind(planDetailTopSection);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new FragmentLinkupSuccessBinding((ConstraintLayout) rootView, linkupSuccessView,
          binding_planDetailTopSection, scrollView);
    }
    // Reached only after a break, so id is the first missing one, for example R.id.scroll_view
    // when only the scroll view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
