package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

/**
 * Abstract binding for the part_remote_stb_list layout. PartRemoteStbListBindingImpl extends it and supplies each view field
 * below from the inflated view tree.
 */
public abstract class PartRemoteStbListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageExpand;

  @NonNull
  public final ImageView imageStbSelected;

  @NonNull
  public final TextView textStbName;

  protected PartRemoteStbListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageExpand,
      ImageView imageStbSelected,
      TextView textStbName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageExpand = imageExpand;
    this.imageStbSelected = imageStbSelected;
    this.textStbName = textStbName;
  }

  @NonNull
  public static PartRemoteStbListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartRemoteStbListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartRemoteStbListBinding>inflateInternal(inflater, R.layout.part_remote_stb_list, root, attachToRoot, component);
  }

  @NonNull
  public static PartRemoteStbListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartRemoteStbListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartRemoteStbListBinding>inflateInternal(inflater, R.layout.part_remote_stb_list, null, false, component);
  }

  public static PartRemoteStbListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartRemoteStbListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PartRemoteStbListBinding)bind(component, view, R.layout.part_remote_stb_list);
  }
}
