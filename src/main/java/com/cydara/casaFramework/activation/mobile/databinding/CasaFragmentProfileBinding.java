/*
 * Gives typed access to the 29 required child views of the casa_fragment_profile layout, which has
 * a ConstraintLayout root. The children are buttons, radio groups, text fields and labels. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up each child by id
 * in a fixed order and stops at the first one missing, throwing with that id's name. Only when all
 * 29 are found does it call the private constructor, so every public field holds a found view.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cydara.casaFramework.activation.mobile.R;

public final class CasaFragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final MaterialRadioButton femaleButton;

  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final AppCompatTextView genderLabel;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RadioGroup kidModeGroup;

  @NonNull
  public final AppCompatTextView kidModeHint;

  @NonNull
  public final LinearLayout kidModeHintLayout;

  @NonNull
  public final AppCompatTextView kidModeLabel;

  @NonNull
  public final LinearLayoutCompat kidModeLayout;

  @NonNull
  public final MaterialRadioButton kidModeNo;

  @NonNull
  public final AppCompatTextView kidModeNote;

  @NonNull
  public final MaterialRadioButton kidModeYes;

  @NonNull
  public final MaterialRadioButton maleButton;

  @NonNull
  public final MaterialAutoCompleteTextView monthAutoComplete;

  @NonNull
  public final MaterialAutoCompleteTextView monthAutoCompleteDisabled;

  @NonNull
  public final TextInputLayout monthLayout;

  @NonNull
  public final TextInputLayout monthLayoutDisabled;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextInputEditText profileName;

  @NonNull
  public final TextInputLayout profileNameLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView reminderText;

  @NonNull
  public final MaterialAutoCompleteTextView yearAutoComplete;

  @NonNull
  public final MaterialAutoCompleteTextView yearAutoCompleteDisabled;

  @NonNull
  public final TextInputLayout yearLayout;

  @NonNull
  public final TextInputLayout yearLayoutDisabled;

  @NonNull
  public final AppCompatTextView yearMonthLabel;

  private CasaFragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button deleteButton,
      @NonNull MaterialRadioButton femaleButton, @NonNull RadioGroup genderGroup,
      @NonNull AppCompatTextView genderLabel, @NonNull Guideline guideline,
      @NonNull RadioGroup kidModeGroup, @NonNull AppCompatTextView kidModeHint,
      @NonNull LinearLayout kidModeHintLayout, @NonNull AppCompatTextView kidModeLabel,
      @NonNull LinearLayoutCompat kidModeLayout, @NonNull MaterialRadioButton kidModeNo,
      @NonNull AppCompatTextView kidModeNote, @NonNull MaterialRadioButton kidModeYes,
      @NonNull MaterialRadioButton maleButton,
      @NonNull MaterialAutoCompleteTextView monthAutoComplete,
      @NonNull MaterialAutoCompleteTextView monthAutoCompleteDisabled,
      @NonNull TextInputLayout monthLayout, @NonNull TextInputLayout monthLayoutDisabled,
      @NonNull Button nextButton, @NonNull TextInputEditText profileName,
      @NonNull TextInputLayout profileNameLabel, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView reminderText,
      @NonNull MaterialAutoCompleteTextView yearAutoComplete,
      @NonNull MaterialAutoCompleteTextView yearAutoCompleteDisabled,
      @NonNull TextInputLayout yearLayout, @NonNull TextInputLayout yearLayoutDisabled,
      @NonNull AppCompatTextView yearMonthLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.femaleButton = femaleButton;
    this.genderGroup = genderGroup;
    this.genderLabel = genderLabel;
    this.guideline = guideline;
    this.kidModeGroup = kidModeGroup;
    this.kidModeHint = kidModeHint;
    this.kidModeHintLayout = kidModeHintLayout;
    this.kidModeLabel = kidModeLabel;
    this.kidModeLayout = kidModeLayout;
    this.kidModeNo = kidModeNo;
    this.kidModeNote = kidModeNote;
    this.kidModeYes = kidModeYes;
    this.maleButton = maleButton;
    this.monthAutoComplete = monthAutoComplete;
    this.monthAutoCompleteDisabled = monthAutoCompleteDisabled;
    this.monthLayout = monthLayout;
    this.monthLayoutDisabled = monthLayoutDisabled;
    this.nextButton = nextButton;
    this.profileName = profileName;
    this.profileNameLabel = profileNameLabel;
    this.progressBar = progressBar;
    this.reminderText = reminderText;
    this.yearAutoComplete = yearAutoComplete;
    this.yearAutoCompleteDisabled = yearAutoCompleteDisabled;
    this.yearLayout = yearLayout;
    this.yearLayoutDisabled = yearLayoutDisabled;
    this.yearMonthLabel = yearMonthLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasaFragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasaFragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching returns the layout's own root for bind; parent
    // only supplies layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.casa_fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasaFragmentProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which names the last id looked up.
    int id;
    missingId: {
      // Ids are checked in order of their names, the same order as the fields and constructor
      // parameters. So when several views are missing, the message names the one whose id sorts
      // first.
      id = R.id.cancel_button;
      // findChildViewById is generic, so the assignment casts the result. If the layout gives
      // cancel_button a view of another class, bind fails here with ClassCastException, not with
      // the missing-id error.
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.female_button;
      MaterialRadioButton femaleButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleButton == null) {
        break missingId;
      }

      id = R.id.gender_group;
      RadioGroup genderGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderGroup == null) {
        break missingId;
      }

      id = R.id.gender_label;
      AppCompatTextView genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      // The Guideline is a ConstraintLayout helper view, yet it is looked up and required like any
      // visible widget; removing it from the layout makes bind throw.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.kid_mode_group;
      RadioGroup kidModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (kidModeGroup == null) {
        break missingId;
      }

      id = R.id.kid_mode_hint;
      AppCompatTextView kidModeHint = ViewBindings.findChildViewById(rootView, id);
      if (kidModeHint == null) {
        break missingId;
      }

      // kid_mode_hint_layout is bound as a plain LinearLayout, while kid_mode_layout below is
      // bound as a LinearLayoutCompat; the XML must keep these exact classes for the casts to
      // hold.
      id = R.id.kid_mode_hint_layout;
      LinearLayout kidModeHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (kidModeHintLayout == null) {
        break missingId;
      }

      id = R.id.kid_mode_label;
      AppCompatTextView kidModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (kidModeLabel == null) {
        break missingId;
      }

      id = R.id.kid_mode_layout;
      LinearLayoutCompat kidModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (kidModeLayout == null) {
        break missingId;
      }

      id = R.id.kid_mode_no;
      MaterialRadioButton kidModeNo = ViewBindings.findChildViewById(rootView, id);
      if (kidModeNo == null) {
        break missingId;
      }

      id = R.id.kid_mode_note;
      AppCompatTextView kidModeNote = ViewBindings.findChildViewById(rootView, id);
      if (kidModeNote == null) {
        break missingId;
      }

      id = R.id.kid_mode_yes;
      MaterialRadioButton kidModeYes = ViewBindings.findChildViewById(rootView, id);
      if (kidModeYes == null) {
        break missingId;
      }

      // male_button is checked after all the kid_mode ids and well apart from female_button,
      // because the order follows id names, not position on screen.
      id = R.id.male_button;
      MaterialRadioButton maleButton = ViewBindings.findChildViewById(rootView, id);
      if (maleButton == null) {
        break missingId;
      }

      id = R.id.month_auto_complete;
      MaterialAutoCompleteTextView monthAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (monthAutoComplete == null) {
        break missingId;
      }

      // The enabled and disabled month fields are separate views with their own ids, each
      // required, so a layout that keeps only one of a pair fails bind; the year pairs below work
      // the same way.
      id = R.id.month_auto_complete_disabled;
      MaterialAutoCompleteTextView monthAutoCompleteDisabled = ViewBindings.findChildViewById(rootView, id);
      if (monthAutoCompleteDisabled == null) {
        break missingId;
      }

      id = R.id.month_layout;
      TextInputLayout monthLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthLayout == null) {
        break missingId;
      }

      id = R.id.month_layout_disabled;
      TextInputLayout monthLayoutDisabled = ViewBindings.findChildViewById(rootView, id);
      if (monthLayoutDisabled == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // profile_name is a TextInputEditText, while profile_name_label below is a TextInputLayout,
      // not a text view; go by these types, not the field names.
      id = R.id.profile_name;
      TextInputEditText profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_name_label;
      TextInputLayout profileNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileNameLabel == null) {
        break missingId;
      }

      // The same R.id.progress_bar constant is also looked up by the profile icon binding; ids are
      // shared across layouts, and each lookup searches only below its own root.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reminder_text;
      AppCompatTextView reminderText = ViewBindings.findChildViewById(rootView, id);
      if (reminderText == null) {
        break missingId;
      }

      id = R.id.year_auto_complete;
      MaterialAutoCompleteTextView yearAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (yearAutoComplete == null) {
        break missingId;
      }

      id = R.id.year_auto_complete_disabled;
      MaterialAutoCompleteTextView yearAutoCompleteDisabled = ViewBindings.findChildViewById(rootView, id);
      if (yearAutoCompleteDisabled == null) {
        break missingId;
      }

      id = R.id.year_layout;
      TextInputLayout yearLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearLayout == null) {
        break missingId;
      }

      id = R.id.year_layout_disabled;
      TextInputLayout yearLayoutDisabled = ViewBindings.findChildViewById(rootView, id);
      if (yearLayoutDisabled == null) {
        break missingId;
      }

      // Example: a layout that lacks only year_month_label passes the 28 earlier checks and
      // reaches the break with id set to year_month_label.
      id = R.id.year_month_label;
      AppCompatTextView yearMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (yearMonthLabel == null) {
        break missingId;
      }

      // Arguments are passed by position. Many share a type, such as the six AppCompatTextView and
      // five TextInputLayout parameters, so swapping two of them would still compile but bind the
      // wrong views.
      return new CasaFragmentProfileBinding((ConstraintLayout) rootView, cancelButton, deleteButton,
          femaleButton, genderGroup, genderLabel, guideline, kidModeGroup, kidModeHint,
          kidModeHintLayout, kidModeLabel, kidModeLayout, kidModeNo, kidModeNote, kidModeYes,
          maleButton, monthAutoComplete, monthAutoCompleteDisabled, monthLayout, monthLayoutDisabled,
          nextButton, profileName, profileNameLabel, progressBar, reminderText, yearAutoComplete,
          yearAutoCompleteDisabled, yearLayout, yearLayoutDisabled, yearMonthLabel);
    }
    // Reached only by a break, and id then holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
