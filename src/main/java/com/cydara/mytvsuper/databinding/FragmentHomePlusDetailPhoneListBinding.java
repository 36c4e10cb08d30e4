/*
 * View binding for the fragment_home_plus_detail_phone_list layout. Its ConstraintLayout root
 * holds left and right switch buttons, phone and tablet buy buttons, title, category and share
 * texts, favourite and share images, a guideline, a scroll view, a pager indicator, a list and a
 * swipe-refresh container. inflate builds the tree and hands it to bind, which resolves fifteen
 * children by id in a fixed order. bind stops at the first missing child and otherwise wraps the
 * result.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletor.tvbmytv.widget.PagerCircleIndicator;
import com.cydara.mytvsuper.R;

public final class FragmentHomePlusDetailPhoneListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLeft;

  @NonNull
  public final Button buttonRight;

  @NonNull
  public final Button buyNowButtonPhone;

  @NonNull
  public final Button buyNowButtonTablet;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final ImageView favImageButton;

  /**
   * A Guideline only positions other ConstraintLayout children and draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Not looked up by id: bind assigns the root itself here, so mainLayout and getRoot return one
   * object.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final PagerCircleIndicator pagerIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView shareImageButton;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final ConstraintLayout switchButtonsLayout;

  @NonNull
  public final TextView titleText;

  private FragmentHomePlusDetailPhoneListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonLeft, @NonNull Button buttonRight, @NonNull Button buyNowButtonPhone,
      @NonNull Button buyNowButtonTablet, @NonNull TextView categoryText,
      @NonNull ImageView favImageButton, @NonNull Guideline guideline,
      @NonNull ConstraintLayout mainLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull PagerCircleIndicator pagerIndicator, @NonNull RecyclerView recyclerView,
      @NonNull ImageView shareImageButton, @NonNull TextView shareText,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull ConstraintLayout switchButtonsLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.buyNowButtonPhone = buyNowButtonPhone;
    this.buyNowButtonTablet = buyNowButtonTablet;
    this.categoryText = categoryText;
    this.favImageButton = favImageButton;
    this.guideline = guideline;
    this.mainLayout = mainLayout;
    this.nestedScrollView = nestedScrollView;
    this.pagerIndicator = pagerIndicator;
    this.recyclerView = recyclerView;
    this.shareImageButton = shareImageButton;
    this.shareText = shareText;
    this.swipeContainer = swipeContainer;
    this.switchButtonsLayout = switchButtonsLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePlusDetailPhoneListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePlusDetailPhoneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the layout's root rather
    // than the parent, which bind needs. The parent still shapes the root's layout params.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_home_plus_detail_phone_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePlusDetailPhoneListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step writes the id first, so a null lookup breaks out carrying the id of the first
    // missing view, and views after it are never searched. For example, if shareText and titleText
    // are both absent, the message names shareText.
    missingId: {
      id = R.id.buttonLeft;
      // The search covers only the views below rootView. A view with the right id but another
      // class fails the typed assignment with a ClassCastException instead of reaching this null
      // check.
      Button buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.buttonRight;
      Button buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.buyNowButtonPhone;
      Button buyNowButtonPhone = ViewBindings.findChildViewById(rootView, id);
      if (buyNowButtonPhone == null) {
        break missingId;
      }

      id = R.id.buyNowButtonTablet;
      Button buyNowButtonTablet = ViewBindings.findChildViewById(rootView, id);
      if (buyNowButtonTablet == null) {
        break missingId;
      }

      id = R.id.categoryText;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.favImageButton;
      ImageView favImageButton = ViewBindings.findChildViewById(rootView, id);
      if (favImageButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // findChildViewById skips rootView itself, so the root is cast directly. A root that is not
      // a ConstraintLayout throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      PagerCircleIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shareImageButton;
      ImageView shareImageButton = ViewBindings.findChildViewById(rootView, id);
      if (shareImageButton == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.switchButtonsLayout;
      ConstraintLayout switchButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchButtonsLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; it is the same object as
      // mainLayout.
      return new FragmentHomePlusDetailPhoneListBinding((ConstraintLayout) rootView, buttonLeft,
          buttonRight, buyNowButtonPhone, buyNowButtonTablet, categoryText, favImageButton,
          guideline, mainLayout, nestedScrollView, pagerIndicator, recyclerView, shareImageButton,
          shareText, swipeContainer, switchButtonsLayout, titleText);
    }
    // Reached only through a break. The resource name gives a readable id in the message instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
