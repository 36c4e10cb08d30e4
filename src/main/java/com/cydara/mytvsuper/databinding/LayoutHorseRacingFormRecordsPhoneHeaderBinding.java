/*
 * Gives typed access to the header shown above a horse's form records: two text views and three
 * image views under a ConstraintLayout root. inflate creates the layout, optionally attaches it,
 * and hands the root to bind. bind resolves the five children by id in order and fails fast with
 * the first missing id. The resulting object only stores the references, and getRoot returns the
 * root it was built with.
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

public final class LayoutHorseRacingFormRecordsPhoneHeaderBinding implements ViewBinding {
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

  @NonNull
  public final ImageView upImage;

  private LayoutHorseRacingFormRecordsPhoneHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ch18Image, @NonNull TextView dateSessionText,
      @NonNull ImageView downImage, @NonNull TextView horseNameText, @NonNull ImageView upImage) {
    this.rootView = rootView;
    this.ch18Image = ch18Image;
    this.dateSessionText = dateSessionText;
    this.downImage = downImage;
    this.horseNameText = horseNameText;
    this.upImage = upImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHorseRacingFormRecordsPhoneHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the view is returned detached and its XML layout params are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHorseRacingFormRecordsPhoneHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens separately, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_horse_racing_form_records_phone_header, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHorseRacingFormRecordsPhoneHeaderBinding bind(@NonNull View rootView) {
    // id tracks the most recent lookup, so breaking out of the labelled block leaves it pointing
    // at the missing view; for example, a missing downImage is reported after ch18Image and
    // dateSessionText were found.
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

      id = R.id.upImage;
      ImageView upImage = ViewBindings.findChildViewById(rootView, id);
      if (upImage == null) {
        break missingId;
      }

      // All five children were found; the root must itself be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new LayoutHorseRacingFormRecordsPhoneHeaderBinding((ConstraintLayout) rootView,
          ch18Image, dateSessionText, downImage, horseNameText, upImage);
    }
    // Resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
