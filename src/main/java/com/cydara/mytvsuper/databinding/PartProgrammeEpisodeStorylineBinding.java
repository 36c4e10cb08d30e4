/*
 * Binds the part_programme_episode_storyline layout: a LinearLayout root with TextViews for a
 * storyline title, its content and a hide control. Either inflate overload inflates unattached,
 * optionally adds the root to parent, and always ends in bind; bind can also be called on a view
 * that is already inflated. Lookups run in the order hide, content, title, and stop at the first
 * missing id.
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

public final class PartProgrammeEpisodeStorylineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textHideStory;

  @NonNull
  public final TextView textStorylineContent;

  @NonNull
  public final TextView textStorylineTitle;

  private PartProgrammeEpisodeStorylineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textHideStory, @NonNull TextView textStorylineContent,
      @NonNull TextView textStorylineTitle) {
    this.rootView = rootView;
    this.textHideStory = textHideStory;
    this.textStorylineContent = textStorylineContent;
    this.textStorylineTitle = textStorylineTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartProgrammeEpisodeStorylineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach the returned root and its XML layout params take
    // effect only then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartProgrammeEpisodeStorylineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built; the tree is never attached inside
    // the inflater.
    View root = inflater.inflate(R.layout.part_programme_episode_storyline, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes addView throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartProgrammeEpisodeStorylineBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text_hide_story;
      // A view with this id but of another type fails here with ClassCastException rather than the
      // missing-id error.
      TextView textHideStory = ViewBindings.findChildViewById(rootView, id);
      if (textHideStory == null) {
        break missingId;
      }

      id = R.id.text_storyline_content;
      TextView textStorylineContent = ViewBindings.findChildViewById(rootView, id);
      if (textStorylineContent == null) {
        break missingId;
      }

      id = R.id.text_storyline_title;
      TextView textStorylineTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStorylineTitle == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root of another type throws ClassCastException at this
      // point.
      return new PartProgrammeEpisodeStorylineBinding((LinearLayout) rootView, textHideStory,
          textStorylineContent, textStorylineTitle);
    }
    // id is set before every break, so the message names the view that was not found, for example
    // text_storyline_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
