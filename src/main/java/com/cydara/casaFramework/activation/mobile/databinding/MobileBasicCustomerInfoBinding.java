/*
 * Wraps a view tree built from the mobile_basic_customer_info layout and exposes 27 of its child
 * views as typed, final fields, so callers can reach them without doing their own lookups. The two
 * inflate methods build the tree and hand its root to bind. bind is the only code that creates an
 * instance: it resolves each child by id in a fixed order, then either passes all of them to the
 * private constructor or throws for the first one it cannot find. Once an instance exists, none of
 * its fields change.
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

public final class MobileBasicCustomerInfoBinding implements ViewBinding {
  /**
   * rootView is the exact view handed to bind, kept so that getRoot can return it; it is never
   * looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field holds the child found under the id of the same name in snake case, here
   * chinese_name. bind finds and null-checks every one of them before the constructor runs, so
   * code holding an instance can use any child field without a null check.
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
   * CustomSpinner fields are typed as the project's own view class, so the child under
   * country_code_spinner must be an instance of it, or the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final CustomSpinner countryCodeSpinner;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout emailBack;

  @NonNull
  public final TextView emailTitle;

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
   * The constructor is private, so the only way to get an instance is through bind, which passes
   * the views in exactly this parameter order. Adding a view means changing the field list, this
   * signature and the call in bind together.
   */
  private MobileBasicCustomerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText chineseName, @NonNull LinearLayout chineseNameBack,
      @NonNull TextView chineseNameTitle, @NonNull TextView countryCode,
      @NonNull LinearLayout countryCodeBackground, @NonNull CustomSpinner countryCodeSpinner,
      @NonNull EditText email, @NonNull LinearLayout emailBack, @NonNull TextView emailTitle,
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
    this.email = email;
    this.emailBack = emailBack;
    this.emailTitle = emailTitle;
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

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, which holds because bind casts
   * the root to that type before building the instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the returned root has no parent, and the caller
   * must add it to a hierarchy itself.
   */
  @NonNull
  public static MobileBasicCustomerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params during inflation, because inflation always
   * runs with attach set to false. If attachToParent is true, parent must be non-null, or the
   * addView call below throws a NullPointerException.
   */
  @NonNull
  public static MobileBasicCustomerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_basic_customer_info, parent, false);
    // Adding the root here, not through the inflater, keeps the returned view the layout's own
    // root; inflating with attach set to true would instead return the parent, and bind would
    // search the wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child of rootView in field order and builds the binding only when all 27 are
   * found. The first lookup that returns null stops the search, so a layout lacking several views
   * reports only the earliest one in this order. rootView must be a LinearLayout, or the cast in
   * the constructor call throws a ClassCastException.
   */
  @NonNull
  public static MobileBasicCustomerInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, the code below still knows which
    // id was being looked up when the search failed.
    int id;
    // The block ends in a return, so control reaches the lines after it only through a break, that
    // is, only for a missing view.
    missingId: {
      id = R.id.chinese_name;
      EditText chineseName = ViewBindings.findChildViewById(rootView, id);
      if (chineseName == null) {
        break missingId;
      }

      // If chinese_name is found but chinese_name_back is not, the break here leaves id equal to
      // R.id.chinese_name_back, and the exception below names that view.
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

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_back;
      LinearLayout emailBack = ViewBindings.findChildViewById(rootView, id);
      if (emailBack == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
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

      return new MobileBasicCustomerInfoBinding((LinearLayout) rootView, chineseName,
          chineseNameBack, chineseNameTitle, countryCode, countryCodeBackground, countryCodeSpinner,
          email, emailBack, emailTitle, givenName, givenNameBack, givenNameTitle, mobileNo,
          mobileNoBack, mobileNoTitle, monthOfBirthBack, monthOfBirthSpinner, monthOfBirthTitle,
          surname, surnameBack, surnameTitle, title, titleBackground, titleSpinner, yearOfBirthBack,
          yearOfBirthSpinner, yearOfBirthTitle);
    }
    // getResourceName turns the failing id into its package:type/entry name, so the message names
    // the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
