/*
 * Abstract holder for the list_programme_header layout. It keeps final references to the header's
 * views and to three nested bindings, and offers static inflate and bind entry points. Every entry
 * point ends in ViewDataBinding: inflateInternal with R.layout.list_programme_header, or the base
 * bind with the same layout id. The concrete subclass fills the fields through the protected
 * constructor. The non-deprecated overloads only add DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated ones, so the layout id appears in three places that must stay in
 * step.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class ListProgrammeHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailTextButton;

  /**
   * A nested binding for an included layout rather than a plain view; its own views are reached
   * through this object.
   */
  @NonNull
  public final ListTitleVodHeaderBinding episodePooledStatusRow;

  /**
   * Also a nested binding. Its views are reached through this object, not as direct children of
   * this binding.
   */
  @NonNull
  public final ListAdBinding idHeaderAdRow;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final NavTopProgrammeDetailBinding layoutNavTop;

  @NonNull
  public final LinearLayout layoutProgrammeTag;

  @NonNull
  public final LinearLayout layoutTvodSubscription;

  @NonNull
  public final ImageView surveyButton;

  @NonNull
  public final TextView textProgrammeTagTopLeft;

  @NonNull
  public final TextView textProgrammeTagTopLeft2;

  @NonNull
  public final TextView txt4k;

  @NonNull
  public final TextView txtCast;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtLatestEpisode;

  @NonNull
  public final TextView txtOffShelf;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTvodDetail;

  @NonNull
  public final TextView txtTvodTitle;

  /**
   * A nested binding for the upsell upgrade cell, treated like episodePooledStatusRow.
   */
  @NonNull
  public final PartPageFragmentUpsellUpgradeCellBinding upgradeView;

  /**
   * Receives every view already resolved by the subclass and stores each one as given, with no
   * checks. _localFieldCount tells ViewDataBinding how many observed local fields the subclass
   * reports through onFieldChange.
   */
  protected ListProgrammeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailTextButton, ListTitleVodHeaderBinding episodePooledStatusRow,
      ListAdBinding idHeaderAdRow, ImageView imgThumbnail,
      NavTopProgrammeDetailBinding layoutNavTop, LinearLayout layoutProgrammeTag,
      LinearLayout layoutTvodSubscription, ImageView surveyButton, TextView textProgrammeTagTopLeft,
      TextView textProgrammeTagTopLeft2, TextView txt4k, TextView txtCast, TextView txtDesc,
      TextView txtLatestEpisode, TextView txtOffShelf, TextView txtTitle, TextView txtTvodDetail,
      TextView txtTvodTitle, PartPageFragmentUpsellUpgradeCellBinding upgradeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailTextButton = detailTextButton;
    this.episodePooledStatusRow = episodePooledStatusRow;
    this.idHeaderAdRow = idHeaderAdRow;
    this.imgThumbnail = imgThumbnail;
    this.layoutNavTop = layoutNavTop;
    this.layoutProgrammeTag = layoutProgrammeTag;
    this.layoutTvodSubscription = layoutTvodSubscription;
    this.surveyButton = surveyButton;
    this.textProgrammeTagTopLeft = textProgrammeTagTopLeft;
    this.textProgrammeTagTopLeft2 = textProgrammeTagTopLeft2;
    this.txt4k = txt4k;
    this.txtCast = txtCast;
    this.txtDesc = txtDesc;
    this.txtLatestEpisode = txtLatestEpisode;
    this.txtOffShelf = txtOffShelf;
    this.txtTitle = txtTitle;
    this.txtTvodDetail = txtTvodDetail;
    this.txtTvodTitle = txtTvodTitle;
    this.upgradeView = upgradeView;
  }

  @NonNull
  public static ListProgrammeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With attachToRoot false, the returned binding's root view stays detached
    // for the caller to add.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead
   */
  @Deprecated
  @NonNull
  public static ListProgrammeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides what is inflated. A different id would return a binding whose fields
    // do not describe the inflated views.
    return ViewDataBinding.<ListProgrammeHeaderBinding>inflateInternal(inflater, R.layout.list_programme_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListProgrammeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead
   */
  @Deprecated
  @NonNull
  public static ListProgrammeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument path with no parent and no attachment, so LayoutInflater gives the
    // inflated root no parent layout params.
    return ViewDataBinding.<ListProgrammeHeaderBinding>inflateInternal(inflater, R.layout.list_programme_header, null, false, component);
  }

  /**
   * The view passed in must be the root inflated from list_programme_header.
   */
  public static ListProgrammeHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead
   */
  @Deprecated
  public static ListProgrammeHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks the binding up by this layout id, and the cast assumes the view came
    // from that layout.
    return (ListProgrammeHeaderBinding)bind(component, view, R.layout.list_programme_header);
  }
}
