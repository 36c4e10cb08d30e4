/*
 * Concrete binding for the promotion tutorial layout. The constructor maps the tree into four
 * slots: the root RelativeLayout at 0, then the image, content text and step text at 1 to 3. It
 * passes the children to the parent type and keeps the root privately. A single dirty bit drives
 * invalidateAll, hasPendingBindings and executeBindings, and no view changes during a pass.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class LayoutMgmPromotionTutBindingImpl extends LayoutMgmPromotionTutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the bindings indexes read in the constructor below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageTutorialContent, 1);
        sViewsWithIds.put(R.id.textTutorialContent, 2);
        sViewsWithIds.put(R.id.textTutorialStep, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout boundRootView;

    public LayoutMgmPromotionTutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 4 covers the root at slot 0 and the three children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutMgmPromotionTutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The root is cast to RelativeLayout, so this layout's top view must be one.
        this.boundRootView = (android.widget.RelativeLayout) bindings[0];
        // Removes the tag mapBindings read from the root, freeing it for other use.
        this.boundRootView.setTag(null);
        setRootTag(root);
        // Starts with one dirty bit and a scheduled rebind, so the binding reports pending work
        // until the first pass.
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
            // Nonzero means invalidateAll or the initial all-ones value has not yet been cleared
            // by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag under the lock; nothing else happens during the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
