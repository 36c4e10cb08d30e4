/*
 * Concrete binding for the promotion layout. It collects the layout's views into a slot array once
 * and passes them to the parent's fields. It also keeps a dirty flag that the data-binding
 * scheduler checks. Because the layout has no variables or observed fields, a rebind only clears
 * that flag.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class ActivityMgmPromotionBindingImpl extends ActivityMgmPromotionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root,
     * which the constructor reads as layoutRoot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageBackground, 1);
        sViewsWithIds.put(R.id.imageNoResultBackground, 2);
        sViewsWithIds.put(R.id.tabFragmentContainer, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.buttonClose, 5);
    }

    public ActivityMgmPromotionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root in slot 0 plus the five id slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMgmPromotionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed; each cast must match the slot set in sViewsWithIds, e.g.
        // buttonClose is slot 5 and imageBackground slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        // Clears the plain tag the lookup used on the root, then setRootTag records this binding
        // on the root so it can be found from the view later.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; while it is set hasPendingBindings reports true, until
                // executeBindings clears it.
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
        // The layout has no variables, so any id is accepted, nothing is stored and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, since there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so a new binding counts as pending; this initializer runs after
     * the parent constructor and before invalidateAll narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
