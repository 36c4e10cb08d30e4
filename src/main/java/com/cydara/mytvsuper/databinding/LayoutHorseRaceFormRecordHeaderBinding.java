/*
 * Holds typed references to the ten child views of the horse race form record header, so callers
 * can read and set them without repeated lookups. Either inflate overload builds the layout and
 * passes its root to bind. bind looks up each child by id in a fixed order and constructs the
 * object only when all of them are found. Otherwise it throws, naming the first id it could not
 * find. getRoot returns the ConstraintLayout given to the constructor, and every view field is
 * final, so one instance stays tied to one inflated tree.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class LayoutHorseRaceFormRecordHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actualWeightText;

  @NonNull
  public final TextView classText;

  /**
   * Unlike the other children, this one is typed as a ConstraintLayout, so bind's lookup for it
   * expects that class.
   */
  @NonNull
  public final ConstraintLayout dataBackgroundView;

  @NonNull
  public final TextView gateText;

  @NonNull
  public final TextView jockeyNameText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView pointText;

  @NonNull
  public final TextView raceDateText;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView yearRaceNoText;

  private LayoutHorseRaceFormRecordHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actualWeightText, @NonNull TextView classText,
      @NonNull ConstraintLayout dataBackgroundView, @NonNull TextView gateText,
      @NonNull TextView jockeyNameText, @NonNull TextView locationText,
      @NonNull TextView pointText, @NonNull TextView raceDateText, @NonNull TextView resultText,
      @NonNull TextView yearRaceNoText) {
    this.rootView = rootView;
    this.actualWeightText = actualWeightText;
    this.classText = classText;
    this.dataBackgroundView = dataBackgroundView;
    this.gateText = gateText;
    this.jockeyNameText = jockeyNameText;
    this.locationText = locationText;
    this.pointText = pointText;
    this.raceDateText = raceDateText;
    this.resultText = resultText;
    this.yearRaceNoText = yearRaceNoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHorseRaceFormRecordHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container, and the
    // view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHorseRaceFormRecordHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; false defers
    // attaching, which is left to the attachToParent flag below.
    View root = inflater.inflate(R.layout.layout_horse_race_form_record_header, parent, false);
    // If attachToParent is true, parent must not be null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHorseRaceFormRecordHeaderBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing;
    // for example, if classText is absent, id equals R.id.classText and actualWeightText had
    // already been found.
    int id;
    // Lookups run in field order and stop at the first null, so only one missing view is reported
    // even when several are absent.
    missingId: {
      id = R.id.actualWeightText;
      TextView actualWeightText = ViewBindings.findChildViewById(rootView, id);
      if (actualWeightText == null) {
        break missingId;
      }

      id = R.id.classText;
      TextView classText = ViewBindings.findChildViewById(rootView, id);
      if (classText == null) {
        break missingId;
      }

      id = R.id.dataBackgroundView;
      ConstraintLayout dataBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (dataBackgroundView == null) {
        break missingId;
      }

      id = R.id.gateText;
      TextView gateText = ViewBindings.findChildViewById(rootView, id);
      if (gateText == null) {
        break missingId;
      }

      id = R.id.jockeyNameText;
      TextView jockeyNameText = ViewBindings.findChildViewById(rootView, id);
      if (jockeyNameText == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.pointText;
      TextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      id = R.id.raceDateText;
      TextView raceDateText = ViewBindings.findChildViewById(rootView, id);
      if (raceDateText == null) {
        break missingId;
      }

      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.yearRaceNoText;
      TextView yearRaceNoText = ViewBindings.findChildViewById(rootView, id);
      if (yearRaceNoText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the root itself to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown here.
      return new LayoutHorseRaceFormRecordHeaderBinding((ConstraintLayout) rootView,
          actualWeightText, classText, dataBackgroundView, gateText, jockeyNameText, locationText,
          pointText, raceDateText, resultText, yearRaceNoText);
    }
    // Converts the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
