/*
 * Declares the data-binding holder for the remote-control layout as final references to its views.
 * These are thirty-two ImageViews, the timeshift SeekBar and its TextView, the scroll and content
 * containers, a cover View, a LinearLayout and the nav-top include as a NavTopBinding. The class
 * is abstract: a concrete subclass supplies the already-found views through the protected
 * constructor. The static inflate and bind helpers delegate to ViewDataBinding, which resolves the
 * layout id to that subclass. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class FragmentRemoteControlBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image0;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ImageView image7;

  @NonNull
  public final ImageView image8;

  @NonNull
  public final ImageView image9;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageBlue;

  @NonNull
  public final ImageView imageCenter;

  @NonNull
  public final ImageView imageDel;

  @NonNull
  public final ImageView imageDown;

  @NonNull
  public final ImageView imageGreen;

  @NonNull
  public final ImageView imageHome;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final ImageView imageMute;

  @NonNull
  public final ImageView imageOK;

  @NonNull
  public final ImageView imagePower;

  @NonNull
  public final ImageView imageRed;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final ImageView imageTVVOD;

  @NonNull
  public final ImageView imageUp;

  @NonNull
  public final ImageView imageYellow;

  @NonNull
  public final ImageView imageZoom;

  @NonNull
  public final ConstraintLayout layoutContent;

  /**
   * Typed only as View, so any view class can carry this id.
   */
  @NonNull
  public final View layoutCover;

  /**
   * Holds a nested binding, not a view; the subclass builds it from the included layout's root.
   */
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final LinearLayout layoutSTBLists;

  @NonNull
  public final ScrollView layoutScrollContent;

  @NonNull
  public final SeekBar seekBarTimeshift;

  /**
   * The four hint fields are ImageViews despite their text prefix.
   */
  @NonNull
  public final ImageView textDownHints;

  @NonNull
  public final ImageView textLeftHints;

  @NonNull
  public final ImageView textRightHints;

  @NonNull
  public final TextView textTimeshiftCurrent;

  @NonNull
  public final ImageView textUpHints;

  /**
   * Receives the views in field-declaration order. _localFieldCount goes straight to
   * ViewDataBinding and tells it how many observable local fields the subclass tracks.
   */
  protected FragmentRemoteControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image0, ImageView image1, ImageView image2, ImageView image3, ImageView image4,
      ImageView image5, ImageView image6, ImageView image7, ImageView image8, ImageView image9,
      ImageView imageBack, ImageView imageBlue, ImageView imageCenter, ImageView imageDel,
      ImageView imageDown, ImageView imageGreen, ImageView imageHome, ImageView imageLeft,
      ImageView imageMenu, ImageView imageMute, ImageView imageOK, ImageView imagePower,
      ImageView imageRed, ImageView imageRight, ImageView imageTVVOD, ImageView imageUp,
      ImageView imageYellow, ImageView imageZoom, ConstraintLayout layoutContent,
      View layoutCover, NavTopBinding layoutNavTop, LinearLayout layoutSTBLists,
      ScrollView layoutScrollContent, SeekBar seekBarTimeshift, ImageView textDownHints,
      ImageView textLeftHints, ImageView textRightHints, TextView textTimeshiftCurrent,
      ImageView textUpHints) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image0 = image0;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.image8 = image8;
    this.image9 = image9;
    this.imageBack = imageBack;
    this.imageBlue = imageBlue;
    this.imageCenter = imageCenter;
    this.imageDel = imageDel;
    this.imageDown = imageDown;
    this.imageGreen = imageGreen;
    this.imageHome = imageHome;
    this.imageLeft = imageLeft;
    this.imageMenu = imageMenu;
    this.imageMute = imageMute;
    this.imageOK = imageOK;
    this.imagePower = imagePower;
    this.imageRed = imageRed;
    this.imageRight = imageRight;
    this.imageTVVOD = imageTVVOD;
    this.imageUp = imageUp;
    this.imageYellow = imageYellow;
    this.imageZoom = imageZoom;
    this.layoutContent = layoutContent;
    this.layoutCover = layoutCover;
    this.layoutNavTop = layoutNavTop;
    this.layoutSTBLists = layoutSTBLists;
    this.layoutScrollContent = layoutScrollContent;
    this.seekBarTimeshift = seekBarTimeshift;
    this.textDownHints = textDownHints;
    this.textLeftHints = textLeftHints;
    this.textRightHints = textRightHints;
    this.textTimeshiftCurrent = textTimeshiftCurrent;
    this.textUpHints = textUpHints;
  }

  @NonNull
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_remote_control through DataBindingUtil and
    // returns the binding created for it; root becomes the parent only when attachToRoot is true.
    return androidx.databinding.ViewDataBinding.<FragmentRemoteControlBinding>inflateInternal(inflater, R.layout.fragment_remote_control, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view comes back detached.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the inflated root gets no parent layout params.
    return androidx.databinding.ViewDataBinding.<FragmentRemoteControlBinding>inflateInternal(inflater, R.layout.fragment_remote_control, null, false, component);
  }

  @NonNull
  public static FragmentRemoteControlBinding bind(@NonNull View view) {
    // Binds an already-inflated view of this layout using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRemoteControlBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on R.layout.fragment_remote_control resolving to a subclass of this type.
    return (FragmentRemoteControlBinding)bind(component, view, R.layout.fragment_remote_control);
  }
}
