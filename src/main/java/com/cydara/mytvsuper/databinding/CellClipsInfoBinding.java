/*
 * Binds the cell_clips_info layout, which is a single TextView acting as both root and textView
 * field, so getRoot and textView return the same object.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydara.mytvsuper.R;

public final class CellClipsInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private CellClipsInfoBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellClipsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellClipsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_clips_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellClipsInfoBinding bind(@NonNull View rootView) {
    // No child lookup runs here that would fail first, so a null root is rejected up front with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the text view; this cast throws ClassCastException if the layout's top
    // element is not a TextView.
    TextView textView = (TextView) rootView;

    return new CellClipsInfoBinding((TextView) rootView, textView);
  }
}
