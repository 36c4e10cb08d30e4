package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

/**
 * Abstract binding for the dialog_remote_action layout. DialogRemoteActionBindingImpl extends it and supplies each view field
 * below from the inflated view tree.
 */
public abstract class DialogRemoteActionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutSTBLists;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView titleTextView;

  protected DialogRemoteActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutSTBLists,
      ProgressBar loading,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutSTBLists = layoutSTBLists;
    this.loading = loading;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DialogRemoteActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRemoteActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRemoteActionBinding>inflateInternal(inflater, R.layout.dialog_remote_action, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRemoteActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRemoteActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogRemoteActionBinding>inflateInternal(inflater, R.layout.dialog_remote_action, null, false, component);
  }

  public static DialogRemoteActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRemoteActionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogRemoteActionBinding)bind(component, view, R.layout.dialog_remote_action);
  }
}
