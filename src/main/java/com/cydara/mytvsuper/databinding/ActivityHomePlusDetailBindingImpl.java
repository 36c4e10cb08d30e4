/*
 * Concrete binding for activity_home_plus_detail that finds its views once, while it is being
 * built, through mapBindings and hands them to the parent constructor. The layout declares no
 * variables and no observed fields, so setVariable, onFieldChange and executeBindings change no
 * views. The only state is mDirtyFlags. invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, each while holding the object's lock.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class ActivityHomePlusDetailBindingImpl extends ActivityHomePlusDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the array that mapBindings fills. Slots 5 to 10
        // are found by these ids; slots 0 to 4 are not listed here and are read separately in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 5);
        sViewsWithIds.put(R.id.fragment_container_player, 6);
        sViewsWithIds.put(R.id.fragment_container_sub, 7);
        sViewsWithIds.put(R.id.fragment_container_side, 8);
        sViewsWithIds.put(R.id.videoBackgroundImage, 9);
        sViewsWithIds.put(R.id.fullscreenBuyNowButton, 10);
    }
    // views
    @Nullable
    private final com.cydara.mytvsuper.databinding.PartNoResultBinding mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView01;
    @Nullable
    private final com.cydara.mytvsuper.databinding.PartProgrammeIinfoBinding mboundView02;
    @Nullable
    private final com.cydara.mytvsuper.databinding.PartPlayerActionMethodBinding mboundView03;
    @Nullable
    private final com.cydara.mytvsuper.databinding.PartBuyMethodBinding mboundView04;

    public ActivityHomePlusDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 covers slots 0 through 10, one past the highest slot placed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityHomePlusDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is read from the slot given in the static block. For example,
        // fragment_container_player maps to slot 6 and becomes fragmentContainerPlayer, while
        // slots 8 and 7 feed the side and sub FrameLayouts in that order.
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageView) bindings[9]
            );
        // Slots 1 to 4 can be null. Each non-null one is wrapped by its part binding's bind
        // method, otherwise the field stays null, as its @Nullable mark allows.
        this.mboundView0 = bindings[1] != null ? com.cydara.mytvsuper.databinding.PartNoResultBinding.bind((android.view.View) bindings[1]) : null;
        this.mboundView01 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the view; setRootTag then tags root with this
        // binding so a later bind call on the same view can reuse it.
        this.mboundView01.setTag(null);
        this.mboundView02 = bindings[2] != null ? com.cydara.mytvsuper.databinding.PartProgrammeIinfoBinding.bind((android.view.View) bindings[2]) : null;
        this.mboundView03 = bindings[3] != null ? com.cydara.mytvsuper.databinding.PartPlayerActionMethodBinding.bind((android.view.View) bindings[3]) : null;
        this.mboundView04 = bindings[4] != null ? com.cydara.mytvsuper.databinding.PartBuyMethodBinding.bind((android.view.View) bindings[4]) : null;
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind straight away, even though nothing has
        // been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used. This replaces the all-ones starting value of the field
                // during construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so after invalidateAll this reports true until
            // executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so any id is accepted, nothing is stored, and true is still
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all the work here, because there are no expressions to apply
            // to views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
