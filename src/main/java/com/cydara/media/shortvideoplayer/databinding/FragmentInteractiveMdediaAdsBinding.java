package com.cydara.media.shortvideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.media.shortvideoplayer.R;

/**
 * View binding for fragment_interactive_mdedia_ads, one ad page: the frame that takes the shared ad container.
 */
public final class FragmentInteractiveMdediaAdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adUiContainerLayout;

  private FragmentInteractiveMdediaAdsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adUiContainerLayout) {
    this.rootView = rootView;
    this.adUiContainerLayout = adUiContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInteractiveMdediaAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInteractiveMdediaAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_interactive_mdedia_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInteractiveMdediaAdsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is named in the exception.
    int id;
    missingId: {
      id = R.id.adUiContainer_layout;
      FrameLayout adUiContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (adUiContainerLayout == null) {
        break missingId;
      }

      return new FragmentInteractiveMdediaAdsBinding((FrameLayout) rootView, adUiContainerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
