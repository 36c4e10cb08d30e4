/*
 * View-binding holder for list_editorial_group1, a RelativeLayout root with a LinearLayout
 * container and a VelocityViewPager. inflate creates the tree detached, adds it to the parent only
 * when asked, and hands it to bind. bind finds both children by id in order and throws a
 * NullPointerException naming the first missing id.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletor.tvbmytv.widget.VelocityViewPager;
import com.cydara.mytvsuper.R;

public final class ListEditorialGroup1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutPager;

  /**
   * Typed as the app's VelocityViewPager so its own methods are reachable without a cast; the
   * binding only stores the reference.
   */
  @NonNull
  public final VelocityViewPager pager;

  private ListEditorialGroup1Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutPager, @NonNull VelocityViewPager pager) {
    this.rootView = rootView;
    this.layoutPager = layoutPager;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEditorialGroup1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEditorialGroup1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens separately below.
    View root = inflater.inflate(R.layout.list_editorial_group1, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEditorialGroup1Binding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      id = R.id.layout_pager;
      LinearLayout layoutPager = ViewBindings.findChildViewById(rootView, id);
      if (layoutPager == null) {
        break missingId;
      }

      id = R.id.pager;
      // If layout_pager was missing, this lookup is never reached and the message names
      // layout_pager.
      VelocityViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the view is not a RelativeLayout.
      return new ListEditorialGroup1Binding((RelativeLayout) rootView, layoutPager, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
