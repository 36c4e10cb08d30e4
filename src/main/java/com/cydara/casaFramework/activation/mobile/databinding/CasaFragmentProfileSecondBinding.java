/*
 * Binds the casa_fragment_profile_second layout to typed references. inflate loads the layout
 * without attaching it, optionally adds it to a parent, then hands the root to bind. bind looks up
 * fifteen views by id in a fixed order and stops at the first one it cannot find, throwing an
 * exception that names that id. The private constructor runs only when every lookup succeeds, so
 * each public field of a returned binding refers to a view found under the same ConstraintLayout
 * root.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.cydara.casaFramework.activation.mobile.R;

public final class CasaFragmentProfileSecondBinding implements ViewBinding {
  /**
   * Holds the view passed to bind and is exposed only through getRoot. bind casts it to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialRadioButton bgColorBlue;

  @NonNull
  public final LinearLayoutCompat bgColorBox;

  @NonNull
  public final RadioGroup bgColorGroup;

  @NonNull
  public final AppCompatTextView bgColorLabel;

  @NonNull
  public final MaterialRadioButton bgColorPink;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button deleteButton;

  /**
   * A Guideline is a ConstraintLayout helper, but it is still required here: a layout without
   * R.id.guideline fails bind like any other absent view.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayoutCompat inputBox;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvGenre;

  @NonNull
  public final TextView tvAddIcon;

  @NonNull
  public final TextView tvGenre;

  /**
   * Only bind calls this, after every lookup has returned non-null, so on that path no argument
   * arrives as null.
   */
  private CasaFragmentProfileSecondBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton bgColorBlue, @NonNull LinearLayoutCompat bgColorBox,
      @NonNull RadioGroup bgColorGroup, @NonNull AppCompatTextView bgColorLabel,
      @NonNull MaterialRadioButton bgColorPink, @NonNull Button confirmButton,
      @NonNull Button deleteButton, @NonNull Guideline guideline,
      @NonNull LinearLayoutCompat inputBox, @NonNull ImageView ivAddIcon,
      @NonNull Button previousButton, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvGenre, @NonNull TextView tvAddIcon, @NonNull TextView tvGenre) {
    this.rootView = rootView;
    this.bgColorBlue = bgColorBlue;
    this.bgColorBox = bgColorBox;
    this.bgColorGroup = bgColorGroup;
    this.bgColorLabel = bgColorLabel;
    this.bgColorPink = bgColorPink;
    this.confirmButton = confirmButton;
    this.deleteButton = deleteButton;
    this.guideline = guideline;
    this.inputBox = inputBox;
    this.ivAddIcon = ivAddIcon;
    this.previousButton = previousButton;
    this.progressBar = progressBar;
    this.rvGenre = rvGenre;
    this.tvAddIcon = tvAddIcon;
    this.tvGenre = tvGenre;
  }

  /**
   * Returns the same root that was passed to bind, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout attributes on the root element have
   * no container to resolve against.
   */
  @NonNull
  public static CasaFragmentProfileSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasaFragmentProfileSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the inflated root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.casa_fragment_profile_second, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout, not only one produced by inflate; the
   * binding only keeps references and creates no views.
   */
  @NonNull
  public static CasaFragmentProfileSecondBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id in 'id'.
    int id;
    // Each assignment casts the found view to its declared type, so a view present under the id
    // but of another class throws ClassCastException rather than the missing-view error. The
    // lookup order fixes which id is reported when several are absent.
    missingId: {
      id = R.id.bg_color_blue;
      MaterialRadioButton bgColorBlue = ViewBindings.findChildViewById(rootView, id);
      if (bgColorBlue == null) {
        break missingId;
      }

      id = R.id.bg_color_box;
      LinearLayoutCompat bgColorBox = ViewBindings.findChildViewById(rootView, id);
      if (bgColorBox == null) {
        break missingId;
      }

      id = R.id.bg_color_group;
      RadioGroup bgColorGroup = ViewBindings.findChildViewById(rootView, id);
      if (bgColorGroup == null) {
        break missingId;
      }

      id = R.id.bg_color_label;
      AppCompatTextView bgColorLabel = ViewBindings.findChildViewById(rootView, id);
      if (bgColorLabel == null) {
        break missingId;
      }

      id = R.id.bg_color_pink;
      MaterialRadioButton bgColorPink = ViewBindings.findChildViewById(rootView, id);
      if (bgColorPink == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.input_box;
      LinearLayoutCompat inputBox = ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      id = R.id.iv_add_icon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      id = R.id.previous_button;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_genre;
      RecyclerView rvGenre = ViewBindings.findChildViewById(rootView, id);
      if (rvGenre == null) {
        break missingId;
      }

      id = R.id.tv_add_icon;
      TextView tvAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvAddIcon == null) {
        break missingId;
      }

      id = R.id.tv_genre;
      TextView tvGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvGenre == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new CasaFragmentProfileSecondBinding((ConstraintLayout) rootView, bgColorBlue,
          bgColorBox, bgColorGroup, bgColorLabel, bgColorPink, confirmButton, deleteButton,
          guideline, inputBox, ivAddIcon, previousButton, progressBar, rvGenre, tvAddIcon, tvGenre);
    }
    // getResourceName turns the int id into package:type/entry form. For example, an absent
    // tv_genre yields a message ending in package:id/tv_genre.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see NullPointerException as the exception type for a layout that lacks any required
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
