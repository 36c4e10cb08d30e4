/*
 * Holds typed references to the views of the fragment_pip layout, whose root is a LinearLayout
 * holding buttons, text views, containers and a RecyclerView. An instance comes either from
 * inflate, which inflates the layout and then binds it, or from bind, which takes a root view that
 * has already been inflated. bind finds all fourteen child views by ID before it builds the
 * object, so every public field is set and non-null once an instance exists. If any child is
 * absent, bind throws rather than return a partial binding.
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

public final class FragmentPipBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed through getRoot, so callers can attach or return
   * the whole tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClosePip;

  /**
   * This view is declared as a TextView even though its name reads like a button, so only TextView
   * behaviour is available on it.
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
   * Only the view is bound here. The caller must attach an adapter and a layout manager before it
   * can show any items.
   */
  @NonNull
  public final RecyclerView pipChannelSelector;

  @NonNull
  public final RelativeLayout pipControlsOverlay;

  @NonNull
  public final RelativeLayout pipHeader;

  @NonNull
  public final RelativeLayout swipeContainer;

  @NonNull
  public final TextView textChannelInfo;

  @NonNull
  public final TextView textChannelName;

  @NonNull
  public final TextView textPreview;

  @NonNull
  public final TextView txtBuyNowFromPreview;

  /**
   * The constructor is private, so instances only come from bind, which has already checked that
   * every argument was found. The constructor stores the references without checking them again.
   */
  private FragmentPipBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClosePip,
      @NonNull TextView btnGoToLiveMore, @NonNull ImageButton btnPipFullscreen,
      @NonNull ImageButton btnPipMute, @NonNull LinearLayout layoutPreview,
      @NonNull LinearLayout layoutVideoContainer, @NonNull RecyclerView pipChannelSelector,
      @NonNull RelativeLayout pipControlsOverlay, @NonNull RelativeLayout pipHeader,
      @NonNull RelativeLayout swipeContainer, @NonNull TextView textChannelInfo,
      @NonNull TextView textChannelName, @NonNull TextView textPreview,
      @NonNull TextView txtBuyNowFromPreview) {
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
    this.swipeContainer = swipeContainer;
    this.textChannelInfo = textChannelInfo;
    this.textChannelName = textChannelName;
    this.textPreview = textPreview;
    this.txtBuyNowFromPreview = txtBuyNowFromPreview;
  }

  /**
   * Returns the same LinearLayout that was handed to bind, which lets code written against
   * ViewBinding reach the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML aren't resolved against any
   * container. Use the three-argument form when the eventual parent is known.
   */
  @NonNull
  public static FragmentPipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, so it returns the layout root itself rather
    // than the parent. The parent is still passed so the root gets layout parameters generated for
    // that parent.
    View root = inflater.inflate(R.layout.fragment_pip, parent, false);
    // Attaching is done by hand after inflation, so the parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so the root is already in the parent by the time
    // any missing child is reported.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because the constructor call below casts it and would fail
   * with ClassCastException for any other root type.
   */
  @NonNull
  public static FragmentPipBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one ends the lookup with its ID.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that failed. For
      // example, if btn_pip_mute is absent, the block exits after the fourth lookup with id equal
      // to R.id.btn_pip_mute.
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

      id = R.id.swipe_container;
      RelativeLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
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

      // This point is reached only after all fourteen lookups succeed. The argument order must
      // match the private constructor's parameter list, because several parameters share a type
      // and a swap would not be caught by the compiler.
      return new FragmentPipBinding((LinearLayout) rootView, btnClosePip, btnGoToLiveMore,
          btnPipFullscreen, btnPipMute, layoutPreview, layoutVideoContainer, pipChannelSelector,
          pipControlsOverlay, pipHeader, swipeContainer, textChannelInfo, textChannelName,
          textPreview, txtBuyNowFromPreview);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
