/*
 * Binds the fragment_multi_customer_id layout, whose root is a ConstraintLayout, to typed
 * references for six required children, including a MultiCidSelectionView and a NestedScrollView.
 * Both inflate overloads end in bind, which resolves the children in a fixed order and builds the
 * binding only when all are present, so every public field is non-null after construction. A
 * missing child ends bind with a NullPointerException that names its resource ID.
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

public final class FragmentMultiCustomerIdBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. bind casts its argument to ConstraintLayout only after
   * every child has been found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayoutCompat buttonContainer;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final MultiCidSelectionView multiCidSelectionView;

  @NonNull
  public final TextView multiCidTitle;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentMultiCustomerIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull LinearLayoutCompat buttonContainer,
      @NonNull Button confirmButton, @NonNull MultiCidSelectionView multiCidSelectionView,
      @NonNull TextView multiCidTitle, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonContainer = buttonContainer;
    this.confirmButton = confirmButton;
    this.multiCidSelectionView = multiCidSelectionView;
    this.multiCidTitle = multiCidTitle;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiCustomerIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root's layout_* attributes have no parent to apply to, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiCustomerIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. With attachToParent true, the view is added afterwards by
    // addView, which needs a non-null parent, and bind still gets the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_multi_customer_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiCustomerIdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    // If back_button and button_container resolve but confirm_button is absent, id equals
    // R.id.confirm_button at the break, and multi_cid_selection_view and the lookups after it are
    // never searched.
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
      // The assigned type decides what findChildViewById returns, so a view with this ID that is
      // not a MultiCidSelectionView fails with a ClassCastException rather than the missing-view
      // error.
      MultiCidSelectionView multiCidSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (multiCidSelectionView == null) {
        break missingId;
      }

      id = R.id.multi_cid_title;
      TextView multiCidTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiCidTitle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new FragmentMultiCustomerIdBinding((ConstraintLayout) rootView, backButton,
          buttonContainer, confirmButton, multiCidSelectionView, multiCidTitle, scrollView);
    }
    // Converts the failed ID to its full resource name. An ID these resources do not know makes
    // this call throw Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
