/*
 * Abstract data-binding base for the list_live_epg_detail layout. It exposes eight views as final
 * fields, set by a subclass through the protected constructor; among them are an alarm image,
 * on-air and air-code containers, and an EllipsizingTextView description. The static factories
 * funnel into ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. When
 * the caller gives no component, they use DataBindingUtil.getDefaultComponent().
 */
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixletor.tvbmytv.widget.EllipsizingTextView;
import com.cydara.mytvsuper.R;

public abstract class ListLiveEpgDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAlarm;

  @NonNull
  public final LinearLayout layoutAirCodes;

  @NonNull
  public final RelativeLayout layoutDescription;

  @NonNull
  public final LinearLayout layoutOnAir;

  @NonNull
  public final EllipsizingTextView textDescription;

  @NonNull
  public final TextView textNow;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  protected ListLiveEpgDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgAlarm, LinearLayout layoutAirCodes, RelativeLayout layoutDescription,
      LinearLayout layoutOnAir, EllipsizingTextView textDescription, TextView textNow,
      TextView textTime, TextView textTitle) {
    // The base constructor keeps the component and root, plus the observable field count that the
    // subclass reports.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAlarm = imgAlarm;
    this.layoutAirCodes = layoutAirCodes;
    this.layoutDescription = layoutDescription;
    this.layoutOnAir = layoutOnAir;
    this.textDescription = textDescription;
    this.textNow = textNow;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @NonNull
  public static ListLiveEpgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListLiveEpgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // DataBindingUtil chooses the concrete binding class for this layout id; the type argument
    // only fixes the static return type.
    return ViewDataBinding.<ListLiveEpgDetailBinding>inflateInternal(inflater, R.layout.list_live_epg_detail, parent, attachToParent, component);
  }

  @NonNull
  public static ListLiveEpgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListLiveEpgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated without a parent and left unattached.
    return ViewDataBinding.<ListLiveEpgDetailBinding>inflateInternal(inflater, R.layout.list_live_epg_detail, null, false, component);
  }

  @NonNull
  public static ListLiveEpgDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListLiveEpgDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The shared bind helper returns ViewDataBinding, so the result is downcast to this layout's
    // binding type.
    return (ListLiveEpgDetailBinding)bind(component, view, R.layout.list_live_epg_detail);
  }
}
