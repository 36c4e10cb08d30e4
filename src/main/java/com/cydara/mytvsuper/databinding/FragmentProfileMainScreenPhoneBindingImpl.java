/*
 * Concrete binding for fragment_profile_main_screen_phone. It gets its views from a five-slot
 * array that mapBindings fills, with the root in slot 0 and four views located through
 * sViewsWithIds. The included top-navigation view is wrapped in NavTopBinding. With no variables
 * or observed fields, a rebind only resets the dirty flag.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class FragmentProfileMainScreenPhoneBindingImpl extends FragmentProfileMainScreenPhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 holds the root; four IDs plus the root give the
        // size 5 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_nav_top, 1);
        sViewsWithIds.put(R.id.img_background, 2);
        sViewsWithIds.put(R.id.phoneLayout, 3);
        sViewsWithIds.put(R.id.noSubscriptionText, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentProfileMainScreenPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentProfileMainScreenPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the include's root view, which is wrapped in NavTopBinding only when
        // present; otherwise null is passed for that field.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (bindings[1] != null) ? NavTopBinding.bind((View) bindings[1]) : null
            , (TextView) bindings[4]
            , (FrameLayout) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the layout tag value the view was inflated with.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set and requests a rebind, so executeBindings runs once.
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
            // No expressions exist, so a pass only clears the flag, which ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
