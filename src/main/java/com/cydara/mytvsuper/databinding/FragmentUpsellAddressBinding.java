/*
 * Declares the data binding for an upsell address form: a top navigation bar, labelled text
 * inputs, three CustomSpinner pickers and one bindable UpsellAddress. Callers get an instance from
 * an inflate or bind overload, and every overload passes R.layout.fragment_upsell_address to the
 * data binding library. Callers then give the binding an address through setAddress, which a
 * concrete subclass implements. getAddress only returns the protected field, so it is null until
 * something stores an address there. View fields are final and are set once through the protected
 * constructor.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixletor.tvbmytv.model.UpsellAddress;
import com.cydara.casaFramework.activation.mobile.utils.CustomSpinner;
import com.cydara.mytvsuper.R;

public abstract class FragmentUpsellAddressBinding extends ViewDataBinding {
  /**
   * This address view is a TextView, separate from the editable parts below and from the
   * UpsellAddress held in mAddress.
   */
  @NonNull
  public final TextView address;

  @NonNull
  public final LinearLayout addressLayout;

  /**
   * Most address parts come as a TextView title, a LinearLayout whose name ends in Back, and an
   * EditText input. District, estate, building, street, streetNo, floor and lot all follow that
   * pattern.
   */
  @NonNull
  public final LinearLayout blockOrTowerBack;

  @NonNull
  public final EditText blockOrTowerNo;

  @NonNull
  public final LinearLayout blockOrTowerNoBack;

  @NonNull
  public final TextView blockOrTowerNoTitle;

  /**
   * Block or tower has two sets of views. One is this spinner with blockOrTowerBack and
   * blockOrTowerTitle; the other is the blockOrTowerNo EditText with its own Back and Title views.
   * Flat or room is split the same way.
   */
  @NonNull
  public final CustomSpinner blockOrTowerSpinner;

  @NonNull
  public final TextView blockOrTowerTitle;

  @NonNull
  public final EditText building;

  @NonNull
  public final LinearLayout buildingBack;

  @NonNull
  public final TextView buildingTitle;

  @NonNull
  public final EditText district;

  @NonNull
  public final LinearLayout districtBack;

  @NonNull
  public final TextView districtTitle;

  @NonNull
  public final EditText estate;

  @NonNull
  public final LinearLayout estateBack;

  @NonNull
  public final TextView estateTitle;

  @NonNull
  public final LinearLayout flatOrRoomBack;

  @NonNull
  public final EditText flatOrRoomNo;

  @NonNull
  public final LinearLayout flatOrRoomNoBack;

  @NonNull
  public final TextView flatOrRoomNoTitle;

  @NonNull
  public final CustomSpinner flatOrRoomSpinner;

  @NonNull
  public final TextView flatOrRoomTitle;

  @NonNull
  public final EditText floor;

  @NonNull
  public final LinearLayout floorBack;

  @NonNull
  public final TextView floorTitle;

  /**
   * Typed NavTopBinding here, while the settings and static content bindings use
   * NavTopTabletBinding for their layout_nav_top.
   */
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final EditText lot;

  @NonNull
  public final LinearLayout lotBack;

  @NonNull
  public final TextView lotTitle;

  @NonNull
  public final EditText street;

  @NonNull
  public final LinearLayout streetBack;

  @NonNull
  public final EditText streetNo;

  @NonNull
  public final LinearLayout streetNoBack;

  @NonNull
  public final TextView streetNoTitle;

  @NonNull
  public final TextView streetTitle;

  @NonNull
  public final LinearLayout territoryBack;

  /**
   * Territory has only a spinner, with no EditText counterpart.
   */
  @NonNull
  public final CustomSpinner territorySpinner;

  @NonNull
  public final TextView territoryTitle;

  @NonNull
  public final TextView textAddressDefault;

  @NonNull
  public final TextView textPurchase;

  @Bindable
  protected UpsellAddress mAddress;

  /**
   * View arguments follow the fields' alphabetical order and must match it. _localFieldCount comes
   * from the subclass and counts the observable fields it watches.
   */
  protected FragmentUpsellAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, LinearLayout addressLayout, LinearLayout blockOrTowerBack,
      EditText blockOrTowerNo, LinearLayout blockOrTowerNoBack, TextView blockOrTowerNoTitle,
      CustomSpinner blockOrTowerSpinner, TextView blockOrTowerTitle, EditText building,
      LinearLayout buildingBack, TextView buildingTitle, EditText district,
      LinearLayout districtBack, TextView districtTitle, EditText estate, LinearLayout estateBack,
      TextView estateTitle, LinearLayout flatOrRoomBack, EditText flatOrRoomNo,
      LinearLayout flatOrRoomNoBack, TextView flatOrRoomNoTitle, CustomSpinner flatOrRoomSpinner,
      TextView flatOrRoomTitle, EditText floor, LinearLayout floorBack, TextView floorTitle,
      NavTopBinding layoutNavTop, EditText lot, LinearLayout lotBack, TextView lotTitle,
      EditText street, LinearLayout streetBack, EditText streetNo, LinearLayout streetNoBack,
      TextView streetNoTitle, TextView streetTitle, LinearLayout territoryBack,
      CustomSpinner territorySpinner, TextView territoryTitle, TextView textAddressDefault,
      TextView textPurchase) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.addressLayout = addressLayout;
    this.blockOrTowerBack = blockOrTowerBack;
    this.blockOrTowerNo = blockOrTowerNo;
    this.blockOrTowerNoBack = blockOrTowerNoBack;
    this.blockOrTowerNoTitle = blockOrTowerNoTitle;
    this.blockOrTowerSpinner = blockOrTowerSpinner;
    this.blockOrTowerTitle = blockOrTowerTitle;
    this.building = building;
    this.buildingBack = buildingBack;
    this.buildingTitle = buildingTitle;
    this.district = district;
    this.districtBack = districtBack;
    this.districtTitle = districtTitle;
    this.estate = estate;
    this.estateBack = estateBack;
    this.estateTitle = estateTitle;
    this.flatOrRoomBack = flatOrRoomBack;
    this.flatOrRoomNo = flatOrRoomNo;
    this.flatOrRoomNoBack = flatOrRoomNoBack;
    this.flatOrRoomNoTitle = flatOrRoomNoTitle;
    this.flatOrRoomSpinner = flatOrRoomSpinner;
    this.flatOrRoomTitle = flatOrRoomTitle;
    this.floor = floor;
    this.floorBack = floorBack;
    this.floorTitle = floorTitle;
    this.layoutNavTop = layoutNavTop;
    this.lot = lot;
    this.lotBack = lotBack;
    this.lotTitle = lotTitle;
    this.street = street;
    this.streetBack = streetBack;
    this.streetNo = streetNo;
    this.streetNoBack = streetNoBack;
    this.streetNoTitle = streetNoTitle;
    this.streetTitle = streetTitle;
    this.territoryBack = territoryBack;
    this.territorySpinner = territorySpinner;
    this.territoryTitle = territoryTitle;
    this.textAddressDefault = textAddressDefault;
    this.textPurchase = textPurchase;
  }

  /**
   * Left abstract, so the concrete binding decides how storing an address leads to a rebind; the
   * code here only reads it back through getAddress.
   */
  public abstract void setAddress(@Nullable UpsellAddress address);

  @Nullable
  public UpsellAddress getAddress() {
    return mAddress;
  }

  @NonNull
  public static FragmentUpsellAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then follows the same path as the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpsellAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the binding class; root and attachToRoot are passed through unchanged.
    return ViewDataBinding.<FragmentUpsellAddressBinding>inflateInternal(inflater, R.layout.fragment_upsell_address, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUpsellAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpsellAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No root and no attaching; the caller places the returned root view itself.
    return ViewDataBinding.<FragmentUpsellAddressBinding>inflateInternal(inflater, R.layout.fragment_upsell_address, null, false, component);
  }

  @NonNull
  public static FragmentUpsellAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpsellAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base type returned by the library's static bind; the layout id ties the view to
    // this binding.
    return (FragmentUpsellAddressBinding)bind(component, view, R.layout.fragment_upsell_address);
  }
}
