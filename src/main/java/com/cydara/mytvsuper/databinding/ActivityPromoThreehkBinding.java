/*
 * Declares the views of the activity_promo_threehk layout as public final fields, along with the
 * static entry points that create a binding for it. Every inflate and bind overload funnels into
 * the ViewDataBinding helpers inflateInternal or bind. Each passes either DataBindingUtil's
 * default component or one supplied by the caller. ActivityPromoThreehkBindingImpl supplies the
 * resolved view references through the protected constructor.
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

import com.cydara.mytvsuper.R;

public abstract class ActivityPromoThreehkBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textPromotionAction;

  @NonNull
  public final TextView textPromotionLater;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, and the subclass in this document
   * passes 0. The view arguments are expected to be already resolved and non-null, as the field
   * annotations state.
   */
  protected ActivityPromoThreehkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonClose, ImageView img, LinearLayout layoutRoot, RelativeLayout layoutTop,
      ImageView logo, TextView textMessage, TextView textPromotionAction,
      TextView textPromotionLater) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.img = img;
    this.layoutRoot = layoutRoot;
    this.layoutTop = layoutTop;
    this.logo = logo;
    this.textMessage = textMessage;
    this.textPromotionAction = textPromotionAction;
    this.textPromotionLater = textPromotionLater;
  }

  @NonNull
  public static ActivityPromoThreehkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so the three-argument and four-argument
    // paths share one implementation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPromoThreehkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPromoThreehkBinding>inflateInternal(inflater, R.layout.activity_promo_threehk, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPromoThreehkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPromoThreehkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with no parent and no attachment, so the root is created
    // without container layout parameters.
    return ViewDataBinding.<ActivityPromoThreehkBinding>inflateInternal(inflater, R.layout.activity_promo_threehk, null, false, component);
  }

  @NonNull
  public static ActivityPromoThreehkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPromoThreehkBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a ViewDataBinding, and the cast relies on the view having been
    // inflated from activity_promo_threehk.
    return (ActivityPromoThreehkBinding)bind(component, view, R.layout.activity_promo_threehk);
  }
}
