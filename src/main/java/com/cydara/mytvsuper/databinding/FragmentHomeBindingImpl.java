/*
 * Concrete binding for fragment_home that maps the inflated views into four slots, passes them to
 * the abstract holder and tracks pending work in a bit set. Changes from the included tutorial
 * pager binding arrive through onFieldChange and set a dirty bit. executeBindings clears the bits
 * and forwards the pass to that included binding.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slot 1 is the tutorial pager included under it, and slots 2 and 3
        // are the views found by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_tutorial_pager"},
            new int[] {1},
            new int[] {R.layout.layout_tutorial_pager});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragmentContainer, 2);
        sViewsWithIds.put(R.id.imageKidsIndicator, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * bindings is the slot array filled by mapBindings. The count of 1 reserves observed field 0
     * for the included binding.
     */
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.cydara.mytvsuper.databinding.LayoutTutorialPagerBinding) bindings[1]
            );
        // Routes the included binding's rebind requests through this binding.
        setContainedBinding(this.layoutTutorialPager);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind on the same view finds it, then
        // schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is tied to no source. Setting it alone makes hasPendingBindings true and
            // forces a full pass.
            mDirtyFlags = 0x2L;
        }
        layoutTutorialPager.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutTutorialPager.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutTutorialPager.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTutorialPager((com.cydara.mytvsuper.databinding.LayoutTutorialPagerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTutorialPager(LayoutTutorialPagerBinding LayoutTutorialPager, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0 records a change in the included pager binding. Other fieldId
                        // values are ignored.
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
            // The flags are cleared before forwarding, so changes reported during the pass count
            // as new work.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutTutorialPager);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): LayoutTutorialPager
        flag 1 (0x2L): null
    flag mapping end*/
}
