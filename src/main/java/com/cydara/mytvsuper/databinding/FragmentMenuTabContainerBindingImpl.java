/*
 * Concrete binding for the menu tab container. It maps the inflated tree into four slots, wires
 * them into the base fields and keeps one dirty flag that drives a single binding step. The
 * constructor marks the flag and requests a rebind. When the runtime calls executeBindings, the
 * flag is taken and cleared under the lock, and user input on the view pager is switched off. No
 * variables or observable fields are tracked, so only invalidateAll sets the flag again.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cydara.mytvsuper.R;

public class FragmentMenuTabContainerBindingImpl extends FragmentMenuTabContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views without binding expressions, mapped to their index in the bindings array.
        sViewsWithIds = new SparseIntArray();
        // Index 1 is absent from this map, so mapBindings finds the pager through its binding tag;
        // slot 0 is the root.
        sViewsWithIds.put(R.id.layout_nav_top, 2);
        sViewsWithIds.put(R.id.tab_fragment_container, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public FragmentMenuTabContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMenuTabContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , bindings[2] != null ? NavTopBinding.bind((View) bindings[2]) : null
            , (ViewPager2) bindings[1]
            , (FragmentContainerView) bindings[3]
            );
        // The tags used to locate the bound views are cleared once the views are held in fields.
        this.mainFragmentViewPager.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes to mDirtyFlags and reads of it are guarded by this lock, because rebinds may be
        // requested from other threads.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.mainFragmentViewPager.setUserInputEnabled(false);
        }
    }
    /**
     * The field starts with every bit set, but its initializer runs before the constructor body,
     * whose invalidateAll replaces it with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
