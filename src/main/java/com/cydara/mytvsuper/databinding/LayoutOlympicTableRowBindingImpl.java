/*
 * Concrete binding for one table body row: a static table assigns the six column ids to slots 1 to
 * 6, the root TableRow takes slot 0, and the private constructor casts the slots into the text
 * fields. The row declares no variables or observable fields, so its bind pass only clears the
 * single dirty bit set by invalidateAll. When the row is contained in a table binding, its rebinds
 * run from that table's executeBindings.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.mytvsuper.R;

public class LayoutOlympicTableRowBindingImpl extends LayoutOlympicTableRowBinding {

    /**
     * Null because the row includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each column id gets the slot that matches its number, so textColumn3 sits in slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textColumn1, 1);
        sViewsWithIds.put(R.id.textColumn2, 2);
        sViewsWithIds.put(R.id.textColumn3, 3);
        sViewsWithIds.put(R.id.textColumn4, 4);
        sViewsWithIds.put(R.id.textColumn5, 5);
        sViewsWithIds.put(R.id.textColumn6, 6);
    }
    /**
     * Root TableRow in slot 0, kept privately since it has no public field.
     */
    @NonNull
    private final android.widget.TableRow mboundView0;

    public LayoutOlympicTableRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six columns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutOlympicTableRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields; slots 1 to 6 map in order onto textColumn1 to textColumn6.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.TableRow) bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then stores this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the row dirty so a first bind pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and replaces any earlier value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag means a pass is due; the table binding asks this when it checks its
            // own pending state.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observed, so no change ever marks the row dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag completes the pass; no cell takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
