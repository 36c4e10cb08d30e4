/*
 * Binds the part_programme_episode_info layout, a LinearLayout holding a title, a description and
 * a hide control as TextViews. The inflate overloads inflate unattached, optionally addView the
 * result, then call bind. bind resolves the three TextViews in order and throws on the first
 * absent id. After construction the fields never change.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class PartProgrammeEpisodeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textHideInfo;

  @NonNull
  public final TextView textInfoDesc;

  @NonNull
  public final TextView textInfoTitle;

  private PartProgrammeEpisodeInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textHideInfo, @NonNull TextView textInfoDesc,
      @NonNull TextView textInfoTitle) {
    this.rootView = rootView;
    this.textHideInfo = textHideInfo;
    this.textInfoDesc = textInfoDesc;
    this.textInfoTitle = textInfoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartProgrammeEpisodeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout params are dropped until a caller adds the view to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartProgrammeEpisodeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated; attaching is left to the next
    // step.
    View root = inflater.inflate(R.layout.part_programme_episode_info, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartProgrammeEpisodeInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text_hide_info;
      // Lookups run in the order hide, description, title, and the first null ends the block with
      // id naming that view.
      TextView textHideInfo = ViewBindings.findChildViewById(rootView, id);
      if (textHideInfo == null) {
        break missingId;
      }

      id = R.id.text_info_desc;
      TextView textInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (textInfoDesc == null) {
        break missingId;
      }

      id = R.id.text_info_title;
      TextView textInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInfoTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PartProgrammeEpisodeInfoBinding((LinearLayout) rootView, textHideInfo,
          textInfoDesc, textInfoTitle);
    }
    // id was assigned before every break, so it always names the view that was not found, for
    // example text_info_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
