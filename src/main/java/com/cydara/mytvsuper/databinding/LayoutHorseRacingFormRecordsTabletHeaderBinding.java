/*
 * Gives typed access to the tablet variant of the form records header, which has the same five
 * children as the phone header plus a ConstraintLayout named switcherLayout. inflate builds the
 * layout and passes its root to bind. bind looks up the six children by id in a fixed order,
 * throwing with the first missing id, and builds the object only when every lookup succeeded.
 * getRoot returns the root ConstraintLayout stored at construction.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class LayoutHorseRacingFormRecordsTabletHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ch18Image;

  @NonNull
  public final TextView dateSessionText;

  @NonNull
  public final ImageView downImage;

  @NonNull
  public final TextView horseNameText;

  /**
   * Typed as a ConstraintLayout, so the layout must give this id to a view of that class for the
   * typed lookup in bind to match.
   */
  @NonNull
  public final ConstraintLayout switcherLayout;

  @NonNull
  public final ImageView upImage;

  private LayoutHorseRacingFormRecordsTabletHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ch18Image, @NonNull TextView dateSessionText,
      @NonNull ImageView downImage, @NonNull TextView horseNameText,
      @NonNull ConstraintLayout switcherLayout, @NonNull ImageView upImage) {
    this.rootView = rootView;
    this.ch18Image = ch18Image;
    this.dateSessionText = dateSessionText;
    this.downImage = downImage;
    this.horseNameText = horseNameText;
    this.switcherLayout = switcherLayout;
    this.upImage = upImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHorseRacingFormRecordsTabletHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the returned view is detached and its XML layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHorseRacingFormRecordsTabletHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; false leaves attaching to the explicit addView call
    // below.
    View root = inflater.inflate(R.layout.layout_horse_racing_form_records_tablet_header, parent, false);
    // When attaching, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHorseRacingFormRecordsTabletHeaderBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it identifies exactly the view that
    // was missing; later ids are never checked.
    int id;
    missingId: {
      id = R.id.ch18Image;
      ImageView ch18Image = ViewBindings.findChildViewById(rootView, id);
      if (ch18Image == null) {
        break missingId;
      }

      id = R.id.dateSessionText;
      TextView dateSessionText = ViewBindings.findChildViewById(rootView, id);
      if (dateSessionText == null) {
        break missingId;
      }

      id = R.id.downImage;
      ImageView downImage = ViewBindings.findChildViewById(rootView, id);
      if (downImage == null) {
        break missingId;
      }

      id = R.id.horseNameText;
      TextView horseNameText = ViewBindings.findChildViewById(rootView, id);
      if (horseNameText == null) {
        break missingId;
      }

      // This lookup is what distinguishes the tablet header from the phone one; a layout without
      // this id makes bind throw naming switcherLayout.
      id = R.id.switcherLayout;
      ConstraintLayout switcherLayout = ViewBindings.findChildViewById(rootView, id);
      if (switcherLayout == null) {
        break missingId;
      }

      id = R.id.upImage;
      ImageView upImage = ViewBindings.findChildViewById(rootView, id);
      if (upImage == null) {
        break missingId;
      }

      // Reached only if all six lookups succeeded; a root that is not a ConstraintLayout fails the
      // cast with ClassCastException.
      return new LayoutHorseRacingFormRecordsTabletHeaderBinding((ConstraintLayout) rootView,
          ch18Image, dateSessionText, downImage, horseNameText, switcherLayout, upImage);
    }
    // Turns the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
