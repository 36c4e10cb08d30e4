package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class FragmentHomeTutorialImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView tutorialImage;

  protected FragmentHomeTutorialImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage,
      ImageView tutorialImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.tutorialImage = tutorialImage;
  }

  @NonNull
  public static FragmentHomeTutorialImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeTutorialImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeTutorialImageBinding>inflateInternal(inflater, R.layout.fragment_home_tutorial_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeTutorialImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeTutorialImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeTutorialImageBinding>inflateInternal(inflater, R.layout.fragment_home_tutorial_image, null, false, component);
  }

  public static FragmentHomeTutorialImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeTutorialImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeTutorialImageBinding)bind(component, view, R.layout.fragment_home_tutorial_image);
  }
}
