package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cydara.mytvsuper.R;

/**
 * View binding for dialog_remote_action. Every field is required, so bind either returns a complete binding or
 * throws.
 */
public final class DialogRemoteActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSTBLists;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView titleTextView;


  private DialogRemoteActionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutSTBLists,
      @NonNull ProgressBar loading,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.layoutSTBLists = layoutSTBLists;
    this.loading = loading;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoteActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoteActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_remote_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoteActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutSTBLists;
      LinearLayout layoutSTBLists = ViewBindings.findChildViewById(rootView, id);
      if (layoutSTBLists == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DialogRemoteActionBinding((LinearLayout) rootView, layoutSTBLists, loading, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
