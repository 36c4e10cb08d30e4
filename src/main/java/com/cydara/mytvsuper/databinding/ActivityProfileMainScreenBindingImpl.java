/*
 * Connects an inflated ConstraintLayout screen to its binding. The constructor resolves the root
 * and one FrameLayout through mapBindings, hands the frame to the parent class, then marks the
 * binding dirty. mDirtyFlags is the only shared state: invalidateAll sets it, hasPendingBindings
 * reads it, and executeBindings clears it without writing to any view.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class ActivityProfileMainScreenBindingImpl extends ActivityProfileMainScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Index 0 of the bindings array is kept for the root, so the frame layout gets index 1,
        // and the count of 2 passed to mapBindings matches this.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameLayout, 1);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Starts at -1, which is nonzero, so the binding reports pending work even before
     * invalidateAll runs; every access is under the instance lock.
     */
    private long mDirtyFlags = -1L;

    public ActivityProfileMainScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityProfileMainScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's tag is cleared after lookup, and setRootTag then attaches this binding to the
        // root so it can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
