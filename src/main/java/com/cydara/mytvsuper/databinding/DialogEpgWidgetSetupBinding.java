/*
 * Gives typed access to the views of the dialog_epg_widget_setup layout: a root LinearLayout,
 * cancel and OK text buttons, and three numbered steps that each pair a TextView with an
 * ImageView. Both inflate overloads end in bind, which looks up all eight children by id and hands
 * them, with the cast root, to the private constructor. Once construction succeeds every field is
 * set. A missing view stops binding with an exception, so no field is ever left null.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class DialogEpgWidgetSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView setupBtnCancel;

  @NonNull
  public final TextView setupBtnOk;

  @NonNull
  public final TextView setupStep1;

  @NonNull
  public final ImageView setupStep1Image;

  @NonNull
  public final TextView setupStep2;

  @NonNull
  public final ImageView setupStep2Image;

  @NonNull
  public final TextView setupStep3;

  @NonNull
  public final ImageView setupStep3Image;

  private DialogEpgWidgetSetupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView setupBtnCancel, @NonNull TextView setupBtnOk,
      @NonNull TextView setupStep1, @NonNull ImageView setupStep1Image,
      @NonNull TextView setupStep2, @NonNull ImageView setupStep2Image,
      @NonNull TextView setupStep3, @NonNull ImageView setupStep3Image) {
    this.rootView = rootView;
    this.setupBtnCancel = setupBtnCancel;
    this.setupBtnOk = setupBtnOk;
    this.setupStep1 = setupStep1;
    this.setupStep1Image = setupStep1Image;
    this.setupStep2 = setupStep2;
    this.setupStep2Image = setupStep2Image;
    this.setupStep3 = setupStep3;
    this.setupStep3Image = setupStep3Image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEpgWidgetSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEpgWidgetSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the view is only added below when attachToParent is
    // true. In that case parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_epg_widget_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEpgWidgetSetupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: cancel, OK, then each step's text before its image. id is
    // updated before each lookup, so a break leaves it naming the first view not found.
    missingId: {
      id = R.id.setup_btn_cancel;
      TextView setupBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (setupBtnCancel == null) {
        break missingId;
      }

      id = R.id.setup_btn_ok;
      TextView setupBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (setupBtnOk == null) {
        break missingId;
      }

      id = R.id.setup_step1;
      TextView setupStep1 = ViewBindings.findChildViewById(rootView, id);
      if (setupStep1 == null) {
        break missingId;
      }

      id = R.id.setup_step1_image;
      ImageView setupStep1Image = ViewBindings.findChildViewById(rootView, id);
      if (setupStep1Image == null) {
        break missingId;
      }

      id = R.id.setup_step2;
      TextView setupStep2 = ViewBindings.findChildViewById(rootView, id);
      if (setupStep2 == null) {
        break missingId;
      }

      id = R.id.setup_step2_image;
      ImageView setupStep2Image = ViewBindings.findChildViewById(rootView, id);
      if (setupStep2Image == null) {
        break missingId;
      }

      id = R.id.setup_step3;
      TextView setupStep3 = ViewBindings.findChildViewById(rootView, id);
      if (setupStep3 == null) {
        break missingId;
      }

      id = R.id.setup_step3_image;
      ImageView setupStep3Image = ViewBindings.findChildViewById(rootView, id);
      if (setupStep3Image == null) {
        break missingId;
      }

      // All eight children were found. The root cast throws ClassCastException if the layout's
      // root is not a LinearLayout.
      return new DialogEpgWidgetSetupBinding((LinearLayout) rootView, setupBtnCancel, setupBtnOk,
          setupStep1, setupStep1Image, setupStep2, setupStep2Image, setupStep3, setupStep3Image);
    }
    // Example: if only setup_step3_image is missing, the seven earlier lookups succeed and id ends
    // as R.id.setup_step3_image. getResourceName turns that id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
