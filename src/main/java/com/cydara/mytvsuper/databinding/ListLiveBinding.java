/*
 * Binds the list_live layout, a LinearLayout root, to typed fields for an icon and four text
 * views. Both inflate overloads end in bind, which looks up the five children by id in a fixed
 * order and throws on the first missing one. After a successful bind, the object's fields never
 * change.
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

public final class ListLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView textChannel;

  @NonNull
  public final TextView textChannelCode;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  private ListLiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon,
      @NonNull TextView textChannel, @NonNull TextView textChannelCode, @NonNull TextView textTime,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.textChannel = textChannel;
    this.textChannelCode = textChannelCode;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while the attach itself is deferred to the
    // addView below.
    View root = inflater.inflate(R.layout.list_live, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLiveBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // The lookups run in this order: img_icon, text_channel, text_channel_code, text_time,
    // text_title. For example, if only text_time is absent, id equals R.id.text_time when the
    // block exits, and the message names it.
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.text_channel;
      TextView textChannel = ViewBindings.findChildViewById(rootView, id);
      if (textChannel == null) {
        break missingId;
      }

      id = R.id.text_channel_code;
      TextView textChannelCode = ViewBindings.findChildViewById(rootView, id);
      if (textChannelCode == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new ListLiveBinding((LinearLayout) rootView, imgIcon, textChannel, textChannelCode,
          textTime, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
