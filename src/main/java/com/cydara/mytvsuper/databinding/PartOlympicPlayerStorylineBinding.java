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

public final class PartOlympicPlayerStorylineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textHideStory;

  @NonNull
  public final TextView textStorylineContent;

  @NonNull
  public final TextView textStorylineTitle;

  private PartOlympicPlayerStorylineBinding(@NonNull LinearLayout rootView,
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
  public static PartOlympicPlayerStorylineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartOlympicPlayerStorylineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_olympic_player_storyline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartOlympicPlayerStorylineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_hide_story;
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

      return new PartOlympicPlayerStorylineBinding((LinearLayout) rootView, textHideStory,
          textStorylineContent, textStorylineTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
