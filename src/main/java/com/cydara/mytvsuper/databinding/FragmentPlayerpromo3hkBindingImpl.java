/*
 * Concrete binding for fragment_playerpromo3hk that resolves its three text views from a bindings
 * array. mapBindings fills that array, with slot 0 for the root and slots 1 to 3 taken from
 * sViewsWithIds. The layout has no variables or observed fields, so rebinding only clears the
 * dirty flag.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class FragmentPlayerpromo3hkBindingImpl extends FragmentPlayerpromo3hkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to array slots; slot 0 is reserved for the root, so the array size passed
        // to mapBindings is 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textMessage, 1);
        sViewsWithIds.put(R.id.text_promotion_login, 2);
        sViewsWithIds.put(R.id.text_promotion_later, 3);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentPlayerpromo3hkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerpromo3hkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the fields by ID, not in slot order: slot 1 is textMessage, slot 3 is
        // textPromotionLater and slot 2 is textPromotionLogin.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag so the layout's own tag value doesn't stay on the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because this binding has nothing else to track.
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
            // There are no expressions to evaluate, so a pass only resets the flag and
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
