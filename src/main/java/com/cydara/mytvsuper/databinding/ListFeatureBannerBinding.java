/*
 * Gives typed access to the five child views of the list_feature_banner layout, whose root must be
 * a RelativeLayout. Either inflate overload builds the view tree and passes it to bind, or bind is
 * called on a tree built elsewhere. bind resolves each child by id in a fixed order and throws on
 * the first one it cannot find. Once built, the object only holds references, so getRoot and the
 * public fields always return the same views.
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
import androidx.viewpager.widget.ViewPager;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;
import com.cydara.mytvsuper.R;

public final class ListFeatureBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final View layoutCoverLeft;

  @NonNull
  public final View layoutCoverRight;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final IndefinitePagerIndicator pagerIndicator;

  private ListFeatureBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull View layoutCoverLeft,
      @NonNull View layoutCoverRight, @NonNull ViewPager pager,
      @NonNull IndefinitePagerIndicator pagerIndicator) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutCoverLeft = layoutCoverLeft;
    this.layoutCoverRight = layoutCoverRight;
    this.pager = pager;
    this.pagerIndicator = pagerIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFeatureBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes have nothing to resolve against, so the
    // caller supplies layout params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFeatureBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for that parent, while
    // the attach is left to the explicit addView below.
    View root = inflater.inflate(R.layout.list_feature_banner, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFeatureBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming the missing view,
    // so the code after it reports that exact id. findChildViewById searches only below rootView,
    // never rootView itself.
    missingId: {
      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_cover_left;
      View layoutCoverLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverLeft == null) {
        break missingId;
      }

      id = R.id.layout_cover_right;
      View layoutCoverRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverRight == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      IndefinitePagerIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout, even
      // when every child was found.
      return new ListFeatureBannerBinding((RelativeLayout) rootView, layoutContent, layoutCoverLeft,
          layoutCoverRight, pager, pagerIndicator);
    }
    // getResourceName yields "package:type/entry", for example "com.cydara.mytvsuper:id/pager".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception instead of a null binding, so callers never receive
    // a half-filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
