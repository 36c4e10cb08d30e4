/*
 * Gives typed access to the settings button, icon and three text views of the
 * activity_offline_landing layout. inflate builds the layout and passes its root to bind. bind
 * looks up each child by id in turn and stops at the first one missing, throwing a
 * NullPointerException that names it. Only when all five are found does the private constructor
 * store them, so every field is non-null once a binding exists.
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

public final class ActivityOfflineLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonSetting;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textGoDownload;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textRetry;

  /**
   * Private, so bind is the only caller, after its null checks.
   */
  private ActivityOfflineLandingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonSetting, @NonNull ImageView imageIcon,
      @NonNull TextView textGoDownload, @NonNull TextView textMessage,
      @NonNull TextView textRetry) {
    this.rootView = rootView;
    this.buttonSetting = buttonSetting;
    this.imageIcon = imageIcon;
    this.textGoDownload = textGoDownload;
    this.textMessage = textMessage;
    this.textRetry = textRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies LayoutParams; when attachToParent
    // is true the root is added with addView instead, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_offline_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineLandingBinding bind(@NonNull View rootView) {
    // Holds the id under lookup; a break leaves it at the missing view's id, e.g. R.id.textMessage
    // when the first three views were found and that one was not.
    int id;
    missingId: {
      id = R.id.buttonSetting;
      ImageView buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.textGoDownload;
      TextView textGoDownload = ViewBindings.findChildViewById(rootView, id);
      if (textGoDownload == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textRetry;
      TextView textRetry = ViewBindings.findChildViewById(rootView, id);
      if (textRetry == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityOfflineLandingBinding((LinearLayout) rootView, buttonSetting, imageIcon,
          textGoDownload, textMessage, textRetry);
    }
    // Builds the exception message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
