/*
 * Connects layout activity_live to its binding. The constructor maps 13 view slots, casts them
 * into the parent's fields and registers the included redirect binding as a child. There are two
 * dirty bits: bit 0 is set when the redirect binding reports a change through onFieldChange, and
 * bit 1 is set by invalidateAll. invalidateAll, hasPendingBindings and setLifecycleOwner also
 * forward to the redirect binding. executeBindings clears the flags and runs the child's pending
 * bindings; this class evaluates no expressions of its own.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.mytvsuper.R;

public class ActivityLiveBindingImpl extends ActivityLiveBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the ConstraintLayout, contains one include, layout_live_redirect, stored in slot
        // 4; 13 is the total slot count, matching the mapBindings call below.
        sIncludes = new IncludedLayouts(13);
        sIncludes.setIncludes(1
            , new String[] {"layout_live_redirect"}
            , new int[] {4}
            , new int[] {R.layout.layout_live_redirect});
        // Slots 5 to 12 are views found by ID; slots 2 and 3 are not listed, and the constructor
        // handles them being null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container_top, 5);
        sViewsWithIds.put(R.id.fragment_container_player, 6);
        sViewsWithIds.put(R.id.fragment_container_sub, 7);
        sViewsWithIds.put(R.id.fragment_container_side, 8);
        sViewsWithIds.put(R.id.fragment_container_sub_overlay, 9);
        sViewsWithIds.put(R.id.home_top_tab, 10);
        sViewsWithIds.put(R.id.layout_home_tab_sub_item, 11);
        sViewsWithIds.put(R.id.fragment_container_home, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @Nullable
    private final com.cydara.mytvsuper.databinding.PartNoResultBinding mboundView11;
    @Nullable
    private final com.cydara.mytvsuper.databinding.PartPlayerActionMethodBinding mboundView12;

    public ActivityLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 must cover every slot index used here, from 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 observable field, the included redirect binding, which is watched as local
        // field 0.
        super(bindingComponent, root, 1
            , (androidx.fragment.app.FragmentContainerView) bindings[12]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (com.cydara.mytvsuper.databinding.LayoutLiveRedirectBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Registers this binding as the redirect binding's container, so changes in it reach
        // onFieldChange.
        setContainedBinding(this.layoutRedirect);
        this.layoutRoot.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slots 2 and 3 are wrapped in their own bindings only when the views were found;
        // otherwise these fields are null.
        this.mboundView11 = (bindings[2] != null) ? com.cydara.mytvsuper.databinding.PartNoResultBinding.bind((android.view.View) bindings[2]) : null;
        this.mboundView12 = (bindings[3] != null) ? com.cydara.mytvsuper.databinding.PartPlayerActionMethodBinding.bind((android.view.View) bindings[3]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 only, dropping bit 0, then invalidates the child so both are rebound
                // in the next pass.
                mDirtyFlags = 0x2L;
        }
        layoutRedirect.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so callers that flush bindings also
        // flush the child's.
        if (layoutRedirect.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner, so the included binding observes with the same lifecycle.
        layoutRedirect.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the redirect binding registered in the constructor; every other ID is
                // ignored.
                return onChangeLayoutRedirect((com.cydara.mytvsuper.databinding.LayoutLiveRedirectBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutRedirect(com.cydara.mytvsuper.databinding.LayoutLiveRedirectBinding LayoutRedirect, int fieldId) {
        switch (fieldId) {
            // any field of the included binding changed
            case 0: {
                synchronized(this) {
                        // Records the child's change in bit 0; returning true tells the framework
                        // to schedule a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read because no expression here depends on them.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings as part of this pass.
        executeBindingsOn(layoutRedirect);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): layoutRedirect
        flag 1 (0x2L): null
    flag mapping end*/
}
