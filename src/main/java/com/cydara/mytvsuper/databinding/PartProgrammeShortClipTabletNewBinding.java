package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class PartProgrammeShortClipTabletNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgClip;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtGroupTitle;

  @NonNull
  public final TextView txtTime;

  protected PartProgrammeShortClipTabletNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgClip,
      LinearLayout layoutContent,
      TextView txtDesc,
      TextView txtGroupTitle,
      TextView txtTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClip = imgClip;
    this.layoutContent = layoutContent;
    this.txtDesc = txtDesc;
    this.txtGroupTitle = txtGroupTitle;
    this.txtTime = txtTime;
  }

  @NonNull
  public static PartProgrammeShortClipTabletNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartProgrammeShortClipTabletNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartProgrammeShortClipTabletNewBinding>inflateInternal(inflater, R.layout.part_programme_short_clip_tablet_new, root, attachToRoot, component);
  }

  @NonNull
  public static PartProgrammeShortClipTabletNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartProgrammeShortClipTabletNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartProgrammeShortClipTabletNewBinding>inflateInternal(inflater, R.layout.part_programme_short_clip_tablet_new, null, false, component);
  }

  public static PartProgrammeShortClipTabletNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartProgrammeShortClipTabletNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartProgrammeShortClipTabletNewBinding)bind(component, view, R.layout.part_programme_short_clip_tablet_new);
  }
}
