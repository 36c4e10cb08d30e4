/*
 * Binds the seven required children of the fragment_free_zone_multi_customer_id layout into final
 * fields. They include a MultiCidSelectionView, a NestedScrollView, a button container with back
 * and confirm buttons, a title and an included top section. inflate builds the layout and hands
 * the root to bind, and bind can also be called directly on an existing root. Lookups run in a
 * fixed order, and the included section is wrapped in its own ViewPlanDetailTopSectionBinding as
 * soon as it is found. The object is constructed only after every lookup has succeeded.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom.MultiCidSelectionView;

public final class FragmentFreeZoneMultiCustomerIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayoutCompat buttonContainer;

  @NonNull
  public final Button confirmButton;

  /**
   * A custom view type. bind assigns the lookup result to this type, so the view at
   * multi_cid_selection_view must be a MultiCidSelectionView or a subclass at runtime, or that
   * assignment throws a ClassCastException.
   */
  @NonNull
  public final MultiCidSelectionView multiCidSelectionView;

  @NonNull
  public final TextView multiCidTitle;

  /**
   * Nested binding for the included top section; its children are reached through this object.
   */
  @NonNull
  public final ViewPlanDetailTopSectionBinding planDetailTopSection;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private so bind, which checks every view first, is the only way to create an instance.
   */
  private FragmentFreeZoneMultiCustomerIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull LinearLayoutCompat buttonContainer,
      @NonNull Button confirmButton, @NonNull MultiCidSelectionView multiCidSelectionView,
      @NonNull TextView multiCidTitle, @NonNull ViewPlanDetailTopSectionBinding planDetailTopSection,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonContainer = buttonContainer;
    this.confirmButton = confirmButton;
    this.multiCidSelectionView = multiCidSelectionView;
    this.multiCidTitle = multiCidTitle;
    this.planDetailTopSection = planDetailTopSection;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeZoneMultiCustomerIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeZoneMultiCustomerIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params. Attachment is a separate addView step
    // controlled by attachToParent.
    View root = inflater.inflate(R.layout.fragment_free_zone_multi_customer_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeZoneMultiCustomerIdBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each break leaves id pointing at the view that was not found. Success returns from inside
    // the block, so the lines after it run only on failure.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayoutCompat buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.multi_cid_selection_view;
      MultiCidSelectionView multiCidSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (multiCidSelectionView == null) {
        break missingId;
      }

      id = R.id.multi_cid_title;
      TextView multiCidTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiCidTitle == null) {
        break missingId;
      }

      id = R.id.plan_detail_top_section;
      View planDetailTopSection = ViewBindings.findChildViewById(rootView, id);
      if (planDetailTopSection == null) {
        break missingId;
      }
      // Unlike the other lookups, this nested bind runs before the scroll_view check. If
      // scroll_view is absent, the top section has already been bound when the exception for
      // R.id.scroll_view is thrown, and that nested binding is discarded.
      ViewPlanDetailTopSectionBinding binding_planDetailTopSection = ViewPlanDetailTopSectionBinding.bind(planDetailTopSection);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout.
      return new FragmentFreeZoneMultiCustomerIdBinding((ConstraintLayout) rootView, backButton,
          buttonContainer, confirmButton, multiCidSelectionView, multiCidTitle,
          binding_planDetailTopSection, scrollView);
    }
    // Converts the int ID into its resource name, so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
