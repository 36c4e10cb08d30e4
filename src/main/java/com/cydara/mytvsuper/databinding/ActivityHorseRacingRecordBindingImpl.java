/*
 * Binds an activity layout whose only runtime work is switching off swiping on its view pager. The
 * constructor maps the inflated views into a 6-slot array, hands the typed views to the parent
 * binding, clears their tags and marks the binding dirty. A single dirty bit drives rebinding:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and executeBindings
 * clears it and applies the pager setting. No variables or observable fields are tracked, so only
 * invalidateAll sets that bit.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.mytvsuper.R;

public class ActivityHorseRacingRecordBindingImpl extends ActivityHorseRacingRecordBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the bindings array; slots 0 and 1 are not listed, yet the
        // constructor still reads them as the root LinearLayout and the view pager.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_nav_top, 2);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
        sViewsWithIds.put(R.id.noDataImage, 4);
        sViewsWithIds.put(R.id.tab_fragment_container, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHorseRacingRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the bindings array size, so every slot index used above and below must stay under
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityHorseRacingRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields; slot 2 holds the included nav bar's root, wrapped with
        // NavTopBinding.bind only when found, so the parent may receive null there.
        super(bindingComponent, root, 0
            , bindings[2] != null ? NavTopBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[5]
            );
        // Resets the pager's and the root LinearLayout's tags to null before the root tag is set.
        this.mainFragmentViewPager.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the pager setting in executeBindings is applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x1 is this binding's only flag, and this replaces the
                // all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so an invalidateAll arriving after this
        // point schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Disables user swiping on the pager on each full bind; no variable can change this
            // value.
            this.mainFragmentViewPager.setUserInputEnabled((false));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
