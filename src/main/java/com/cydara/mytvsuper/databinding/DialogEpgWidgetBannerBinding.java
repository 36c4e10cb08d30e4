/*
 * Gives typed access to the views of the dialog_epg_widget_banner layout: a root LinearLayout
 * holding three text buttons, a preview image and a text view. Both inflate overloads end in bind,
 * which finds each child by id and passes the views to the private constructor. The fields are
 * final and are set only there, so a binding keeps the views found when bind ran.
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

public final class DialogEpgWidgetBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bannerBtnCancel;

  @NonNull
  public final TextView bannerBtnOk;

  @NonNull
  public final TextView bannerBtnSetup;

  @NonNull
  public final ImageView bannerPreview;

  @NonNull
  public final TextView bannerText;

  private DialogEpgWidgetBannerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bannerBtnCancel, @NonNull TextView bannerBtnOk,
      @NonNull TextView bannerBtnSetup, @NonNull ImageView bannerPreview,
      @NonNull TextView bannerText) {
    this.rootView = rootView;
    this.bannerBtnCancel = bannerBtnCancel;
    this.bannerBtnOk = bannerBtnOk;
    this.bannerBtnSetup = bannerBtnSetup;
    this.bannerPreview = bannerPreview;
    this.bannerText = bannerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEpgWidgetBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEpgWidgetBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // parent without adding the view. The view is added below only when asked. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_epg_widget_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEpgWidgetBannerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried. Breaking out of this block therefore leaves it naming the
    // first missing view, checked in the order below.
    missingId: {
      id = R.id.banner_btn_cancel;
      TextView bannerBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (bannerBtnCancel == null) {
        break missingId;
      }

      id = R.id.banner_btn_ok;
      TextView bannerBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (bannerBtnOk == null) {
        break missingId;
      }

      id = R.id.banner_btn_setup;
      TextView bannerBtnSetup = ViewBindings.findChildViewById(rootView, id);
      if (bannerBtnSetup == null) {
        break missingId;
      }

      id = R.id.banner_preview;
      ImageView bannerPreview = ViewBindings.findChildViewById(rootView, id);
      if (bannerPreview == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogEpgWidgetBannerBinding((LinearLayout) rootView, bannerBtnCancel, bannerBtnOk,
          bannerBtnSetup, bannerPreview, bannerText);
    }
    // For example, if only banner_btn_ok is absent, the cancel lookup succeeds and id stays
    // R.id.banner_btn_ok. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
