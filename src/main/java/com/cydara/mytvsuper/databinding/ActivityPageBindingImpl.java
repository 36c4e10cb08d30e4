/*
 * Concrete binding for activity_page. It gathers the layout's views into a slot array once and
 * passes the id-bearing ones to the parent. It keeps the views in slots 0 and 1 as private fields.
 * With no variables or observed fields, its rebind cycle only sets and clears a dirty flag.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class ActivityPageBindingImpl extends ActivityPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 2 to 4 come from ids; mapBindings fills slots 0 and 1 from the layout's binding
        // tags, and they are read below as mboundView0 and mboundView1.
        sViewsWithIds.put(R.id.layout_nav_top, 2);
        sViewsWithIds.put(R.id.fragment_container, 3);
        sViewsWithIds.put(R.id.alpha_video_container, 4);
    }
    /**
     * Root FrameLayout from slot 0.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 5: slots 0 and 1 plus the three id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // layoutNavTop is bound from slot 2 only when a view was found there; otherwise null is
        // passed.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , bindings[2] != null ? com.cydara.mytvsuper.databinding.NavTopBinding.bind((View) bindings[2]) : null
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tags on both views are cleared once the lookup has used them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root so it can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; hasPendingBindings stays true until executeBindings
                // clears it.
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
        // Accepts any id without storing anything and returns true.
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
    /**
     * Starts with all bits set, then invalidateAll narrows it to 0x1 in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
