package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class LayoutTextWithEditBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final TextView rightTextView;

  protected LayoutTextWithEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomTextView,
      EditText editText,
      Guideline guideline,
      TextView leftTextView,
      TextView rightTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTextView = bottomTextView;
    this.editText = editText;
    this.guideline = guideline;
    this.leftTextView = leftTextView;
    this.rightTextView = rightTextView;
  }

  @NonNull
  public static LayoutTextWithEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTextWithEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTextWithEditBinding>inflateInternal(inflater, R.layout.layout_text_with_edit, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTextWithEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTextWithEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutTextWithEditBinding>inflateInternal(inflater, R.layout.layout_text_with_edit, null, false, component);
  }

  public static LayoutTextWithEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTextWithEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutTextWithEditBinding)bind(component, view, R.layout.layout_text_with_edit);
  }
}
