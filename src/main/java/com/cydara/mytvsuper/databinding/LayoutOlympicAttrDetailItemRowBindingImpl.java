/*
 * Concrete binding for the attribute-detail row: a static table assigns each view id a slot in the
 * array that mapBindings fills, and the private constructor casts those slots into the parent's
 * fields. The layout declares no variables and no observable fields. As a result, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a single dirty bit, and no view
 * is written during a bind pass.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.mytvsuper.R;

public class LayoutOlympicAttrDetailItemRowBindingImpl extends LayoutOlympicAttrDetailItemRowBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root view (mainLayout) and slots 1 to 10 are the views with ids, which
        // makes 11 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.backgroundImage, 1);
        sViewsWithIds.put(R.id.guidelineStart, 2);
        sViewsWithIds.put(R.id.guidelineV1, 3);
        sViewsWithIds.put(R.id.guidelineV2, 4);
        sViewsWithIds.put(R.id.guidelineH1, 5);
        sViewsWithIds.put(R.id.guidelineH2, 6);
        sViewsWithIds.put(R.id.dateText, 7);
        sViewsWithIds.put(R.id.textViewLayout, 8);
        sViewsWithIds.put(R.id.titleText, 9);
        sViewsWithIds.put(R.id.dummyTitleText, 10);
    }

    public LayoutOlympicAttrDetailItemRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: the root plus the ten ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutOlympicAttrDetailItemRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast follows the table above, for example slot 1 becomes backgroundImage and slot 0
        // becomes mainLayout; 0 means no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the root's tag once mapping is done; setRootTag then stores this binding on the
        // root view so it can be looked up from the view.
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first bind pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, standing for the whole binding; it replaces any earlier
                // value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag means a bind pass is still due; it is read under the same lock that
            // guards every write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing; executeBindings reads no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields nothing can mark the binding dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, since no view takes a bound value.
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
