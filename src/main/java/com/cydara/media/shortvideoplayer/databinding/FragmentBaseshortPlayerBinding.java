/*
 * Gives typed, non-null references to the views of the fragment_baseshort_player layout: a
 * ConstraintLayout root with a ViewPager2, a tab bar layout, a button RecyclerView, a
 * GlobalVP2ScrollInterceptor, several ImageViews and a loading ProgressBar. Both inflate overloads
 * end in bind, which looks up each required child id in turn and only then calls the private
 * constructor. An instance therefore exists only when all eleven child views were found. A missing
 * id stops the lookup at that view and throws a NullPointerException naming its resource.
 */
package com.cydara.media.shortvideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cydara.media.shortvideoplayer.R;
import com.cydara.media.shortvideoplayer.view.GlobalVP2ScrollInterceptor;

public final class FragmentBaseshortPlayerBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, so callers always receive it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowRightImg;

  @NonNull
  public final RecyclerView buttonRecyclerView;

  @NonNull
  public final GlobalVP2ScrollInterceptor globalVp2Interceptor;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final LinearLayout leftImgLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView mutedImg;

  @NonNull
  public final LinearLayout recycleviewLayout;

  @NonNull
  public final ImageView searchImg;

  @NonNull
  public final ConstraintLayout tabBarLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Called only from bind, after every lookup has succeeded, so no public field is ever null.
   */
  private FragmentBaseshortPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowRightImg, @NonNull RecyclerView buttonRecyclerView,
      @NonNull GlobalVP2ScrollInterceptor globalVp2Interceptor, @NonNull ImageView leftImg,
      @NonNull LinearLayout leftImgLayout, @NonNull ProgressBar loading,
      @NonNull ImageView mutedImg, @NonNull LinearLayout recycleviewLayout,
      @NonNull ImageView searchImg, @NonNull ConstraintLayout tabBarLayout,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.arrowRightImg = arrowRightImg;
    this.buttonRecyclerView = buttonRecyclerView;
    this.globalVp2Interceptor = globalVp2Interceptor;
    this.leftImg = leftImg;
    this.leftImgLayout = leftImgLayout;
    this.loading = loading;
    this.mutedImg = mutedImg;
    this.recycleviewLayout = recycleviewLayout;
    this.searchImg = searchImg;
    this.tabBarLayout = tabBarLayout;
    this.viewPager2 = viewPager2;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers that need
   * constraint-specific methods skip a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseshortPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout_* attributes have no parent to build LayoutParams
    // from, so the caller must supply params when adding the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseshortPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater returns the parent rather than the
    // layout root when it attaches itself; bind needs the root. A true attachToParent with a null
    // parent throws a NullPointerException here.
    View root = inflater.inflate(R.layout.fragment_baseshort_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseshortPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call, while id keeps the
    // last id tried so the message after the block names the one that was missing.
    missingId: {
      id = R.id.arrow_right_img;
      // Searches rootView's descendants for the id; a null result sends control to the exception
      // after the block.
      ImageView arrowRightImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowRightImg == null) {
        break missingId;
      }

      id = R.id.button_recyclerView;
      RecyclerView buttonRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecyclerView == null) {
        break missingId;
      }

      id = R.id.global_vp2_interceptor;
      GlobalVP2ScrollInterceptor globalVp2Interceptor = ViewBindings.findChildViewById(rootView, id);
      if (globalVp2Interceptor == null) {
        break missingId;
      }

      id = R.id.left_img;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.left_img_layout;
      LinearLayout leftImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftImgLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.muted_img;
      ImageView mutedImg = ViewBindings.findChildViewById(rootView, id);
      if (mutedImg == null) {
        break missingId;
      }

      id = R.id.recycleview_layout;
      LinearLayout recycleviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewLayout == null) {
        break missingId;
      }

      id = R.id.search_img;
      ImageView searchImg = ViewBindings.findChildViewById(rootView, id);
      if (searchImg == null) {
        break missingId;
      }

      id = R.id.tab_bar_layout;
      ConstraintLayout tabBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabBarLayout == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if bind is given a root that is not a
      // ConstraintLayout, for example a view from another layout.
      return new FragmentBaseshortPlayerBinding((ConstraintLayout) rootView, arrowRightImg,
          buttonRecyclerView, globalVp2Interceptor, leftImg, leftImgLayout, loading, mutedImg,
          recycleviewLayout, searchImg, tabBarLayout, viewPager2);
    }
    // Turns the int id into its full resource name, so a missing loading view yields a message
    // ending in ":id/loading".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
