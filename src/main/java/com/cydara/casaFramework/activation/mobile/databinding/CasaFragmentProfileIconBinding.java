/*
 * Binds the casa_fragment_profile_icon layout, which has a ConstraintLayout root. Its four
 * required children are an input box container, a progress bar, a RecyclerView and a title
 * TextView. The inflate overloads inflate the layout and pass its root to bind. bind checks each
 * id in turn and builds the instance only once all four are found, otherwise throwing with the
 * missing id's name.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class CasaFragmentProfileIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat inputBox;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvIcon;

  @NonNull
  public final TextView tvTitle;

  private CasaFragmentProfileIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat inputBox, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.inputBox = inputBox;
    this.progressBar = progressBar;
    this.rvIcon = rvIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasaFragmentProfileIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasaFragmentProfileIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root that bind expects rather than parent; parent
    // only provides layout params here, and addView below requires it to be non-null.
    View root = inflater.inflate(R.layout.casa_fragment_profile_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasaFragmentProfileIconBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which names the last id looked up.
    int id;
    missingId: {
      // Lookups go in id-name order, input_box through tv_title, so the first missing id in that
      // order is the one reported.
      id = R.id.input_box;
      LinearLayoutCompat inputBox = ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      // R.id.progress_bar is the same constant the profile fragment binding uses, but this lookup
      // only searches below this layout's root, so the two do not clash.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Only the RecyclerView itself is bound; its adapter and layout manager are not set here and
      // are left to the code that uses the binding.
      id = R.id.rv_icon;
      RecyclerView rvIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class throws ClassCastException at
      // this cast instead of the missing-view error.
      return new CasaFragmentProfileIconBinding((ConstraintLayout) rootView, inputBox, progressBar,
          rvIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
