/*
 * Holds typed references to the views of the fragment_pip_tablet layout: a LinearLayout root with
 * thirteen required children. Unlike FragmentPipBinding, it has no swipe container. inflate always
 * inflates the root, attaches it if asked, and then passes it to bind. bind resolves each child by
 * ID and either builds a fully populated instance or throws for the first child it can't find.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentPipTabletBinding implements ViewBinding {
  /**
   * This root field is the only one not made public; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClosePip;

  /**
   * This is a TextView despite its button-like name, so code working with it must treat it as a
   * TextView.
   */
  @NonNull
  public final TextView btnGoToLiveMore;

  @NonNull
  public final ImageButton btnPipFullscreen;

  @NonNull
  public final ImageButton btnPipMute;

  @NonNull
  public final LinearLayout layoutPreview;

  @NonNull
  public final LinearLayout layoutVideoContainer;

  /**
   * The channel list view is bound as-is; its adapter and layout manager have to be supplied by
   * the caller.
   */
  @NonNull
  public final RecyclerView pipChannelSelector;

  @NonNull
  public final RelativeLayout pipControlsOverlay;

  @NonNull
  public final RelativeLayout pipHeader;

  @NonNull
  public final TextView textChannelInfo;

  @NonNull
  public final TextView textChannelName;

  @NonNull
  public final TextView textPreview;

  @NonNull
  public final TextView txtBuyNowFromPreview;

  /**
   * Private, so bind is the only path in and each reference it receives is already known to be
   * non-null.
   */
  private FragmentPipTabletBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClosePip,
      @NonNull TextView btnGoToLiveMore, @NonNull ImageButton btnPipFullscreen,
      @NonNull ImageButton btnPipMute, @NonNull LinearLayout layoutPreview,
      @NonNull LinearLayout layoutVideoContainer, @NonNull RecyclerView pipChannelSelector,
      @NonNull RelativeLayout pipControlsOverlay, @NonNull RelativeLayout pipHeader,
      @NonNull TextView textChannelInfo, @NonNull TextView textChannelName,
      @NonNull TextView textPreview, @NonNull TextView txtBuyNowFromPreview) {
    this.rootView = rootView;
    this.btnClosePip = btnClosePip;
    this.btnGoToLiveMore = btnGoToLiveMore;
    this.btnPipFullscreen = btnPipFullscreen;
    this.btnPipMute = btnPipMute;
    this.layoutPreview = layoutPreview;
    this.layoutVideoContainer = layoutVideoContainer;
    this.pipChannelSelector = pipChannelSelector;
    this.pipControlsOverlay = pipControlsOverlay;
    this.pipHeader = pipHeader;
    this.textChannelInfo = textChannelInfo;
    this.textChannelName = textChannelName;
    this.textPreview = textPreview;
    this.txtBuyNowFromPreview = txtBuyNowFromPreview;
  }

  /**
   * Returns the root exactly as given to bind, for code that works through the ViewBinding
   * interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so root-level layout_ attributes in the XML have no container to
   * resolve against.
   */
  @NonNull
  public static FragmentPipTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPipTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. Passing the parent still yields layout parameters suited to it.
    View root = inflater.inflate(R.layout.fragment_pip_tablet, parent, false);
    // With attachToParent true, a null parent would fail at addView, so a parent is required in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree, but the root must be a LinearLayout for the cast at construction to
   * succeed.
   */
  @NonNull
  public static FragmentPipTabletBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one ends the lookup with its ID.
    int id;
    missingId: {
      // id always holds the ID of the lookup in progress. If, say, text_preview is missing, the
      // block breaks after twelve successful lookups with id equal to R.id.text_preview.
      id = R.id.btn_close_pip;
      ImageButton btnClosePip = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePip == null) {
        break missingId;
      }

      id = R.id.btn_go_to_live_more;
      TextView btnGoToLiveMore = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToLiveMore == null) {
        break missingId;
      }

      id = R.id.btn_pip_fullscreen;
      ImageButton btnPipFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnPipFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_pip_mute;
      ImageButton btnPipMute = ViewBindings.findChildViewById(rootView, id);
      if (btnPipMute == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      LinearLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layout_video_container;
      LinearLayout layoutVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoContainer == null) {
        break missingId;
      }

      id = R.id.pip_channel_selector;
      RecyclerView pipChannelSelector = ViewBindings.findChildViewById(rootView, id);
      if (pipChannelSelector == null) {
        break missingId;
      }

      id = R.id.pip_controls_overlay;
      RelativeLayout pipControlsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (pipControlsOverlay == null) {
        break missingId;
      }

      id = R.id.pip_header;
      RelativeLayout pipHeader = ViewBindings.findChildViewById(rootView, id);
      if (pipHeader == null) {
        break missingId;
      }

      id = R.id.text_channel_info;
      TextView textChannelInfo = ViewBindings.findChildViewById(rootView, id);
      if (textChannelInfo == null) {
        break missingId;
      }

      id = R.id.text_channel_name;
      TextView textChannelName = ViewBindings.findChildViewById(rootView, id);
      if (textChannelName == null) {
        break missingId;
      }

      id = R.id.text_preview;
      TextView textPreview = ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      id = R.id.txt_buy_now_from_preview;
      TextView txtBuyNowFromPreview = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyNowFromPreview == null) {
        break missingId;
      }

      // Only reached once all thirteen views are found. Arguments must stay in the constructor's
      // order, since several parameters share a type.
      return new FragmentPipTabletBinding((LinearLayout) rootView, btnClosePip, btnGoToLiveMore,
          btnPipFullscreen, btnPipMute, layoutPreview, layoutVideoContainer, pipChannelSelector,
          pipControlsOverlay, pipHeader, textChannelInfo, textChannelName, textPreview,
          txtBuyNowFromPreview);
    }
    // getResourceName renders the ID as package:type/entry, which makes the failure message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps the rule that no instance ever holds a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
