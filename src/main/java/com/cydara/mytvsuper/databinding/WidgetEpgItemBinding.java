/*
 * Binds the widget_epg_item layout to typed fields, one per view. Its LinearLayout root is exposed
 * both by getRoot and as epgItemRoot. Ten child views are found by id: four numbered image slots,
 * their container, a separator image and four text views. inflate builds the tree and passes it to
 * bind, which either returns a binding with every view present or throws, naming the first missing
 * id. All fields are final and set once by the private constructor, so a binding keeps referring
 * to the same views for its lifetime.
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

/**
 * A view binding for {@link LinearLayout} layout file {@code res/layout/widget_epg_item.xml}.
 *
 * <p>To get an instance of this binding class, inflate this view using
 * {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)} or get
 * the root view by using {@link #getRoot()}.
 */
public final class WidgetEpgItemBinding implements ViewBinding {
  /**
   * The root layout, returned by getRoot; it is the same object as epgItemRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView epgItemAircode1;

  @NonNull
  public final ImageView epgItemAircode2;

  @NonNull
  public final ImageView epgItemAircode3;

  @NonNull
  public final ImageView epgItemAircode4;

  /**
   * Holds the four numbered image slots above. It is looked up separately, so a layout must supply
   * it as well as each slot.
   */
  @NonNull
  public final LinearLayout epgItemAircodeContainer;

  @NonNull
  public final TextView epgItemOnAir;

  /**
   * Filled from the root by a cast in bind, never by id, so it equals rootView.
   */
  @NonNull
  public final LinearLayout epgItemRoot;

  @NonNull
  public final ImageView epgItemSeparator;

  @NonNull
  public final TextView epgItemTime;

  @NonNull
  public final TextView epgItemTitle;

  @NonNull
  public final TextView epgItemTitleCentered;

  /**
   * Private: only bind builds instances, and only once every argument is known to be non-null.
   */
  private WidgetEpgItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView epgItemAircode1, @NonNull ImageView epgItemAircode2,
      @NonNull ImageView epgItemAircode3, @NonNull ImageView epgItemAircode4,
      @NonNull LinearLayout epgItemAircodeContainer, @NonNull TextView epgItemOnAir,
      @NonNull LinearLayout epgItemRoot, @NonNull ImageView epgItemSeparator,
      @NonNull TextView epgItemTime, @NonNull TextView epgItemTitle,
      @NonNull TextView epgItemTitleCentered) {
    this.rootView = rootView;
    this.epgItemAircode1 = epgItemAircode1;
    this.epgItemAircode2 = epgItemAircode2;
    this.epgItemAircode3 = epgItemAircode3;
    this.epgItemAircode4 = epgItemAircode4;
    this.epgItemAircodeContainer = epgItemAircodeContainer;
    this.epgItemOnAir = epgItemOnAir;
    this.epgItemRoot = epgItemRoot;
    this.epgItemSeparator = epgItemSeparator;
    this.epgItemTime = epgItemTime;
    this.epgItemTitle = epgItemTitle;
    this.epgItemTitleCentered = epgItemTitleCentered;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEpgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEpgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is never attached to by inflate, because attaching
    // there would make inflate return the parent. The explicit addView keeps the root returned to
    // bind the same in both cases. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_epg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEpgItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Setting id before each lookup lets the code after the block report which view was missing.
    // For example, if aircode slots 1 to 3 exist but epg_item_aircode_4 does not, the break
    // happens with id equal to R.id.epg_item_aircode_4, and that name appears in the message.
    missingId: {
      id = R.id.epg_item_aircode_1;
      ImageView epgItemAircode1 = ViewBindings.findChildViewById(rootView, id);
      if (epgItemAircode1 == null) {
        break missingId;
      }

      id = R.id.epg_item_aircode_2;
      ImageView epgItemAircode2 = ViewBindings.findChildViewById(rootView, id);
      if (epgItemAircode2 == null) {
        break missingId;
      }

      id = R.id.epg_item_aircode_3;
      ImageView epgItemAircode3 = ViewBindings.findChildViewById(rootView, id);
      if (epgItemAircode3 == null) {
        break missingId;
      }

      id = R.id.epg_item_aircode_4;
      ImageView epgItemAircode4 = ViewBindings.findChildViewById(rootView, id);
      if (epgItemAircode4 == null) {
        break missingId;
      }

      id = R.id.epg_item_aircode_container;
      LinearLayout epgItemAircodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (epgItemAircodeContainer == null) {
        break missingId;
      }

      id = R.id.epg_item_on_air;
      TextView epgItemOnAir = ViewBindings.findChildViewById(rootView, id);
      if (epgItemOnAir == null) {
        break missingId;
      }

      // Taken from the root by a cast, so it needs no id check; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout epgItemRoot = (LinearLayout) rootView;

      id = R.id.epg_item_separator;
      ImageView epgItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (epgItemSeparator == null) {
        break missingId;
      }

      id = R.id.epg_item_time;
      TextView epgItemTime = ViewBindings.findChildViewById(rootView, id);
      if (epgItemTime == null) {
        break missingId;
      }

      id = R.id.epg_item_title;
      TextView epgItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (epgItemTitle == null) {
        break missingId;
      }

      id = R.id.epg_item_title_centered;
      TextView epgItemTitleCentered = ViewBindings.findChildViewById(rootView, id);
      if (epgItemTitleCentered == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, so every constructor argument is non-null.
      return new WidgetEpgItemBinding((LinearLayout) rootView, epgItemAircode1, epgItemAircode2,
          epgItemAircode3, epgItemAircode4, epgItemAircodeContainer, epgItemOnAir, epgItemRoot,
          epgItemSeparator, epgItemTime, epgItemTitle, epgItemTitleCentered);
    }
    // Runs only after a break; the numeric id is converted to its resource name so the error shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
