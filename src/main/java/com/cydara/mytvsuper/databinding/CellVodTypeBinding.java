/*
 * Wraps the cell_vod_type layout, a single ImageView that serves as both the root and the type
 * field, so getRoot and type return the same object.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydara.mytvsuper.R;

public final class CellVodTypeBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView type;

  private CellVodTypeBinding(@NonNull ImageView rootView, @NonNull ImageView type) {
    this.rootView = rootView;
    this.type = type;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellVodTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellVodTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_vod_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVodTypeBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check bind would return a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id: the type field is the root view itself, cast to ImageView.
    ImageView type = (ImageView) rootView;

    return new CellVodTypeBinding((ImageView) rootView, type);
  }
}
