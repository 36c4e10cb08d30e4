package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cydara.mytvsuper.R;

public final class NavTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgHomeRight;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final ImageView imgRight2;

  @NonNull
  public final ImageView imgRight3;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final LinearLayout layoutHomeTopButtonsView;

  @NonNull
  public final LinearLayout layoutTopButtonsView;

  @NonNull
  public final TextView textRight;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTitleLineOne;

  @NonNull
  public final TextView textTitleLineTwo;

  @NonNull
  public final View topNavDividerView;

  @NonNull
  public final AppCompatButton upgradeButton;

  private NavTopBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack, @NonNull ImageView imgHomeRight, @NonNull ImageView imgLogo, @NonNull ImageView imgMenu, @NonNull ImageView imgRight, @NonNull ImageView imgRight2, @NonNull ImageView imgRight3, @NonNull ImageView imgShare, @NonNull LinearLayout layoutHomeTopButtonsView, @NonNull LinearLayout layoutTopButtonsView, @NonNull TextView textRight, @NonNull TextView textTitle, @NonNull TextView textTitleLineOne, @NonNull TextView textTitleLineTwo, @NonNull View topNavDividerView, @NonNull AppCompatButton upgradeButton) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgHomeRight = imgHomeRight;
    this.imgLogo = imgLogo;
    this.imgMenu = imgMenu;
    this.imgRight = imgRight;
    this.imgRight2 = imgRight2;
    this.imgRight3 = imgRight3;
    this.imgShare = imgShare;
    this.layoutHomeTopButtonsView = layoutHomeTopButtonsView;
    this.layoutTopButtonsView = layoutTopButtonsView;
    this.textRight = textRight;
    this.textTitle = textTitle;
    this.textTitleLineOne = textTitleLineOne;
    this.textTitleLineTwo = textTitleLineTwo;
    this.topNavDividerView = topNavDividerView;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_home_right;
      ImageView imgHomeRight = ViewBindings.findChildViewById(rootView, id);
      if (imgHomeRight == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_menu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.img_right;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.img_right2;
      ImageView imgRight2 = ViewBindings.findChildViewById(rootView, id);
      if (imgRight2 == null) {
        break missingId;
      }

      id = R.id.img_right3;
      ImageView imgRight3 = ViewBindings.findChildViewById(rootView, id);
      if (imgRight3 == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.layoutHomeTopButtonsView;
      LinearLayout layoutHomeTopButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeTopButtonsView == null) {
        break missingId;
      }

      id = R.id.layoutTopButtonsView;
      LinearLayout layoutTopButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopButtonsView == null) {
        break missingId;
      }

      id = R.id.text_right;
      TextView textRight = ViewBindings.findChildViewById(rootView, id);
      if (textRight == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_titleLineOne;
      TextView textTitleLineOne = ViewBindings.findChildViewById(rootView, id);
      if (textTitleLineOne == null) {
        break missingId;
      }

      id = R.id.text_titleLineTwo;
      TextView textTitleLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTitleLineTwo == null) {
        break missingId;
      }

      id = R.id.topNavDividerView;
      View topNavDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topNavDividerView == null) {
        break missingId;
      }

      id = R.id.upgradeButton;
      AppCompatButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      return new NavTopBinding((RelativeLayout) rootView, imgBack, imgHomeRight, imgLogo, imgMenu, imgRight, imgRight2, imgRight3, imgShare, layoutHomeTopButtonsView, layoutTopButtonsView, textRight, textTitle, textTitleLineOne, textTitleLineTwo, topNavDividerView, upgradeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
