/*
 * Binds the personal-data form layout R.layout.view_personal_data_input, a LinearLayout root
 * holding 24 named child views: four EditText inputs, four CustomSpinner views, eight TextView
 * labels and eight LinearLayout containers. inflate creates the tree and passes it to bind, which
 * resolves every child by ID in alphabetical ID order. The binding is built only once all 24 are
 * found; callers then reach the form fields directly through public final fields that stay fixed
 * for the binding's lifetime. A single absent ID aborts binding with a NullPointerException that
 * names it.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.CustomSpinner;

public final class ViewPersonalDataInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields come in eight groups of three sharing a name prefix, for example chineseName,
   * chineseNameBack and chineseNameTitle. The other groups are givenName, mobileNo, surname,
   * monthOfBirth, yearOfBirth, countryCode and title. The countryCode and title groups name their
   * TextView by the prefix alone and their container with Background instead of Back.
   */
  @NonNull
  public final EditText chineseName;

  @NonNull
  public final LinearLayout chineseNameBack;

  @NonNull
  public final TextView chineseNameTitle;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final LinearLayout countryCodeBackground;

  /**
   * One of four fields typed as CustomSpinner. The ID lookup in bind is assigned to this type, so
   * a view of another class under R.id.country_code_spinner fails with ClassCastException instead
   * of the missing-view error.
   */
  @NonNull
  public final CustomSpinner countryCodeSpinner;

  @NonNull
  public final EditText givenName;

  @NonNull
  public final LinearLayout givenNameBack;

  @NonNull
  public final TextView givenNameTitle;

  @NonNull
  public final EditText mobileNo;

  @NonNull
  public final LinearLayout mobileNoBack;

  @NonNull
  public final TextView mobileNoTitle;

  @NonNull
  public final LinearLayout monthOfBirthBack;

  @NonNull
  public final CustomSpinner monthOfBirthSpinner;

  @NonNull
  public final TextView monthOfBirthTitle;

  @NonNull
  public final EditText surname;

  @NonNull
  public final LinearLayout surnameBack;

  @NonNull
  public final TextView surnameTitle;

  /**
   * Bound from R.id.title and grouped by prefix with titleBackground and titleSpinner.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleBackground;

  @NonNull
  public final CustomSpinner titleSpinner;

  @NonNull
  public final LinearLayout yearOfBirthBack;

  @NonNull
  public final CustomSpinner yearOfBirthSpinner;

  @NonNull
  public final TextView yearOfBirthTitle;

  /**
   * Takes the root plus 24 views in the same alphabetical order as the fields. It is private, so
   * instances come only from bind, which checks every child for null before calling it.
   */
  private ViewPersonalDataInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText chineseName, @NonNull LinearLayout chineseNameBack,
      @NonNull TextView chineseNameTitle, @NonNull TextView countryCode,
      @NonNull LinearLayout countryCodeBackground, @NonNull CustomSpinner countryCodeSpinner,
      @NonNull EditText givenName, @NonNull LinearLayout givenNameBack,
      @NonNull TextView givenNameTitle, @NonNull EditText mobileNo,
      @NonNull LinearLayout mobileNoBack, @NonNull TextView mobileNoTitle,
      @NonNull LinearLayout monthOfBirthBack, @NonNull CustomSpinner monthOfBirthSpinner,
      @NonNull TextView monthOfBirthTitle, @NonNull EditText surname,
      @NonNull LinearLayout surnameBack, @NonNull TextView surnameTitle, @NonNull TextView title,
      @NonNull LinearLayout titleBackground, @NonNull CustomSpinner titleSpinner,
      @NonNull LinearLayout yearOfBirthBack, @NonNull CustomSpinner yearOfBirthSpinner,
      @NonNull TextView yearOfBirthTitle) {
    this.rootView = rootView;
    this.chineseName = chineseName;
    this.chineseNameBack = chineseNameBack;
    this.chineseNameTitle = chineseNameTitle;
    this.countryCode = countryCode;
    this.countryCodeBackground = countryCodeBackground;
    this.countryCodeSpinner = countryCodeSpinner;
    this.givenName = givenName;
    this.givenNameBack = givenNameBack;
    this.givenNameTitle = givenNameTitle;
    this.mobileNo = mobileNo;
    this.mobileNoBack = mobileNoBack;
    this.mobileNoTitle = mobileNoTitle;
    this.monthOfBirthBack = monthOfBirthBack;
    this.monthOfBirthSpinner = monthOfBirthSpinner;
    this.monthOfBirthTitle = monthOfBirthTitle;
    this.surname = surname;
    this.surnameBack = surnameBack;
    this.surnameTitle = surnameTitle;
    this.title = title;
    this.titleBackground = titleBackground;
    this.titleSpinner = titleSpinner;
    this.yearOfBirthBack = yearOfBirthBack;
    this.yearOfBirthSpinner = yearOfBirthSpinner;
    this.yearOfBirthTitle = yearOfBirthTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPersonalDataInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPersonalDataInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root that parent's layout params, while the
    // actual add is left to the explicit addView below. attachToParent true therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_personal_data_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPersonalDataInputBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in alphabetical ID order, chinese_name first and year_of_birth_title last, and
    // the first null stops the chain so later IDs are never checked. For example, with both
    // mobile_no and surname absent, id still holds R.id.mobile_no at the break and only that name
    // is reported.
    missingId: {
      // Each step assigns id before searching, so that on a break id names the view that was just
      // found missing.
      id = R.id.chinese_name;
      // findChildViewById searches each direct child's subtree in child order and returns the
      // first match. If an ID appears twice, the view under the earlier child is bound, and the
      // root view itself is never matched.
      EditText chineseName = ViewBindings.findChildViewById(rootView, id);
      if (chineseName == null) {
        break missingId;
      }

      id = R.id.chinese_name_back;
      LinearLayout chineseNameBack = ViewBindings.findChildViewById(rootView, id);
      if (chineseNameBack == null) {
        break missingId;
      }

      id = R.id.chinese_name_title;
      TextView chineseNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (chineseNameTitle == null) {
        break missingId;
      }

      id = R.id.country_code;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.country_code_background;
      LinearLayout countryCodeBackground = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeBackground == null) {
        break missingId;
      }

      id = R.id.country_code_spinner;
      CustomSpinner countryCodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeSpinner == null) {
        break missingId;
      }

      id = R.id.given_name;
      EditText givenName = ViewBindings.findChildViewById(rootView, id);
      if (givenName == null) {
        break missingId;
      }

      id = R.id.given_name_back;
      LinearLayout givenNameBack = ViewBindings.findChildViewById(rootView, id);
      if (givenNameBack == null) {
        break missingId;
      }

      id = R.id.given_name_title;
      TextView givenNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (givenNameTitle == null) {
        break missingId;
      }

      id = R.id.mobile_no;
      EditText mobileNo = ViewBindings.findChildViewById(rootView, id);
      if (mobileNo == null) {
        break missingId;
      }

      id = R.id.mobile_no_back;
      LinearLayout mobileNoBack = ViewBindings.findChildViewById(rootView, id);
      if (mobileNoBack == null) {
        break missingId;
      }

      id = R.id.mobile_no_title;
      TextView mobileNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (mobileNoTitle == null) {
        break missingId;
      }

      id = R.id.month_of_birth_back;
      LinearLayout monthOfBirthBack = ViewBindings.findChildViewById(rootView, id);
      if (monthOfBirthBack == null) {
        break missingId;
      }

      id = R.id.month_of_birth_spinner;
      CustomSpinner monthOfBirthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (monthOfBirthSpinner == null) {
        break missingId;
      }

      id = R.id.month_of_birth_title;
      TextView monthOfBirthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthOfBirthTitle == null) {
        break missingId;
      }

      id = R.id.surname;
      EditText surname = ViewBindings.findChildViewById(rootView, id);
      if (surname == null) {
        break missingId;
      }

      id = R.id.surname_back;
      LinearLayout surnameBack = ViewBindings.findChildViewById(rootView, id);
      if (surnameBack == null) {
        break missingId;
      }

      id = R.id.surname_title;
      TextView surnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (surnameTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_background;
      LinearLayout titleBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.title_spinner;
      CustomSpinner titleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (titleSpinner == null) {
        break missingId;
      }

      id = R.id.year_of_birth_back;
      LinearLayout yearOfBirthBack = ViewBindings.findChildViewById(rootView, id);
      if (yearOfBirthBack == null) {
        break missingId;
      }

      id = R.id.year_of_birth_spinner;
      CustomSpinner yearOfBirthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (yearOfBirthSpinner == null) {
        break missingId;
      }

      id = R.id.year_of_birth_title;
      TextView yearOfBirthTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearOfBirthTitle == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded, and the root cast assumes a LinearLayout root.
      // The argument order must match the constructor exactly, because many parameters share a
      // type and a swap would still compile.
      return new ViewPersonalDataInputBinding((LinearLayout) rootView, chineseName, chineseNameBack,
          chineseNameTitle, countryCode, countryCodeBackground, countryCodeSpinner, givenName,
          givenNameBack, givenNameTitle, mobileNo, mobileNoBack, mobileNoTitle, monthOfBirthBack,
          monthOfBirthSpinner, monthOfBirthTitle, surname, surnameBack, surnameTitle, title,
          titleBackground, titleSpinner, yearOfBirthBack, yearOfBirthSpinner, yearOfBirthTitle);
    }
    // The full resource name, of the form package:id/surname_title, is appended to the fixed
    // message. Nothing is caught here, so the exception propagates to whoever called bind or
    // inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
