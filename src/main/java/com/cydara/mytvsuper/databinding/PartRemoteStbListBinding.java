package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cydara.mytvsuper.R;

/**
 * View binding for part_remote_stb_list. Every field is required, so bind either returns a complete binding or
 * throws.
 */
public final class PartRemoteStbListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageExpand;

  @NonNull
  public final ImageView imageStbSelected;

  @NonNull
  public final TextView textStbName;


  private PartRemoteStbListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageExpand,
      @NonNull ImageView imageStbSelected,
      @NonNull TextView textStbName) {
    this.rootView = rootView;
    this.imageExpand = imageExpand;
    this.imageStbSelected = imageStbSelected;
    this.textStbName = textStbName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartRemoteStbListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartRemoteStbListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_remote_stb_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartRemoteStbListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageExpand;
      ImageView imageExpand = ViewBindings.findChildViewById(rootView, id);
      if (imageExpand == null) {
        break missingId;
      }

      id = R.id.imageStbSelected;
      ImageView imageStbSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageStbSelected == null) {
        break missingId;
      }

      id = R.id.textStbName;
      TextView textStbName = ViewBindings.findChildViewById(rootView, id);
      if (textStbName == null) {
        break missingId;
      }

      return new PartRemoteStbListBinding((LinearLayout) rootView, imageExpand, imageStbSelected, textStbName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
