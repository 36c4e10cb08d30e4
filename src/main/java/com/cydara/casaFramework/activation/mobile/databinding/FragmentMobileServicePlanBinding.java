/*
 * Wraps the fragment_mobile_service_plan layout, whose root must be a LinearLayout, and holds its
 * TextView and ListView in final fields so callers use them without further lookups. Both inflate
 * overloads end in bind, and bind can also take a root that is already inflated. Bind looks up
 * each required child in turn and throws on the first one missing, so any object it returns has
 * every field set.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileServicePlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectPlanMessage;

  @NonNull
  public final ListView servicePlanListView;

  private FragmentMobileServicePlanBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectPlanMessage, @NonNull ListView servicePlanListView) {
    this.rootView = rootView;
    this.selectPlanMessage = selectPlanMessage;
    this.servicePlanListView = servicePlanListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileServicePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileServicePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent,
    // and the root is added below only on request. Passing true with a null parent fails at
    // parent.addView.
    View root = inflater.inflate(R.layout.fragment_mobile_service_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileServicePlanBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Id always holds the id of the lookup in progress, so a break leaves it naming the missing
    // view.
    missingId: {
      id = R.id.select_plan_message;
      TextView selectPlanMessage = ViewBindings.findChildViewById(rootView, id);
      if (selectPlanMessage == null) {
        break missingId;
      }

      id = R.id.service_plan_list_view;
      ListView servicePlanListView = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanListView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root fails here with
      // ClassCastException.
      return new FragmentMobileServicePlanBinding((LinearLayout) rootView, selectPlanMessage,
          servicePlanListView);
    }
    // Reached only through a break. For example, if the message view exists but the list does not,
    // id is service_plan_list_view and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
