package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.cydara.mytvsuper.R;

public abstract class FragmentHorseRacingFormRecordsNewBinding extends ViewDataBinding {
  @NonNull
  public final LayoutHorseRacingFormRecordsPhoneHeaderBinding formRecordPhoneHeaderLayout;

  @NonNull
  public final LayoutHorseRacingFormRecordsTabletHeaderBinding formRecordTabletHeaderLayout;

  @NonNull
  public final TextView noRecordText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  protected FragmentHorseRacingFormRecordsNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutHorseRacingFormRecordsPhoneHeaderBinding formRecordPhoneHeaderLayout,
      LayoutHorseRacingFormRecordsTabletHeaderBinding formRecordTabletHeaderLayout,
      TextView noRecordText,
      RecyclerView recyclerView,
      SwipeRefreshLayout swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formRecordPhoneHeaderLayout = formRecordPhoneHeaderLayout;
    this.formRecordTabletHeaderLayout = formRecordTabletHeaderLayout;
    this.noRecordText = noRecordText;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
  }

  @NonNull
  public static FragmentHorseRacingFormRecordsNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHorseRacingFormRecordsNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHorseRacingFormRecordsNewBinding>inflateInternal(inflater, R.layout.fragment_horse_racing_form_records_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHorseRacingFormRecordsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHorseRacingFormRecordsNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentHorseRacingFormRecordsNewBinding>inflateInternal(inflater, R.layout.fragment_horse_racing_form_records_new, null, false, component);
  }

  public static FragmentHorseRacingFormRecordsNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHorseRacingFormRecordsNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHorseRacingFormRecordsNewBinding)bind(component, view, R.layout.fragment_horse_racing_form_records_new);
  }
}
