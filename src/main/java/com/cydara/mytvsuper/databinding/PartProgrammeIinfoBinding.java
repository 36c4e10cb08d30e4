/*
 * Binds the part_programme_iinfo layout, whose LinearLayout root is itself exposed as layoutIinfo
 * alongside two nested LinearLayouts and a cancel TextView. inflate creates the view tree
 * unattached, optionally adds it to parent, then bind resolves the children. Only three ids are
 * looked up, because the root needs no search. A missing child raises NullPointerException naming
 * its id resource.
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

public final class PartProgrammeIinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private rootView field; bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout layoutIinfo;

  @NonNull
  public final LinearLayout layoutIinfoContent;

  @NonNull
  public final LinearLayout layoutIinfoLayout;

  @NonNull
  public final TextView textCancelIinfo;

  private PartProgrammeIinfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutIinfo,
      @NonNull LinearLayout layoutIinfoContent, @NonNull LinearLayout layoutIinfoLayout,
      @NonNull TextView textCancelIinfo) {
    this.rootView = rootView;
    this.layoutIinfo = layoutIinfo;
    this.layoutIinfoContent = layoutIinfoContent;
    this.layoutIinfoLayout = layoutIinfoLayout;
    this.textCancelIinfo = textCancelIinfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartProgrammeIinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no layout params from a container until a caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartProgrammeIinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.part_programme_iinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartProgrammeIinfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Casting instead of looking up means a root of another type fails with ClassCastException
      // before the missing-id handling can apply.
      LinearLayout layoutIinfo = (LinearLayout) rootView;

      id = R.id.layout_iinfo_content;
      // Lookups search beneath the root, so these views must be descendants and not the root
      // itself.
      LinearLayout layoutIinfoContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutIinfoContent == null) {
        break missingId;
      }

      id = R.id.layout_iinfo_layout;
      LinearLayout layoutIinfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (layoutIinfoLayout == null) {
        break missingId;
      }

      id = R.id.text_cancel_iinfo;
      TextView textCancelIinfo = ViewBindings.findChildViewById(rootView, id);
      if (textCancelIinfo == null) {
        break missingId;
      }

      // The root is passed twice, as the private rootView and as layoutIinfo.
      return new PartProgrammeIinfoBinding((LinearLayout) rootView, layoutIinfo, layoutIinfoContent,
          layoutIinfoLayout, textCancelIinfo);
    }
    // Reached only after one of the three lookups breaks, so id is always assigned; for example, a
    // missing text_cancel_iinfo reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
