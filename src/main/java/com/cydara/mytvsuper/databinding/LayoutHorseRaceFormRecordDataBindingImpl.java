/*
 * Concrete binding for layout_horse_race_form_record_data. mapBindings fills thirteen slots: slot
 * 0 is the untagged ConstraintLayout root held in mboundView0, and slots 1 to 12 are the id views
 * of the static table. The constructor casts them into the base class fields. The layout declares
 * no variables, so invalidateAll, hasPendingBindings and executeBindings only set, test and clear
 * one dirty flag.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class LayoutHorseRaceFormRecordDataBindingImpl extends LayoutHorseRaceFormRecordDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices here are the slots the constructor reads; renumbering one means changing its
        // cast, or a view lands in the wrong field or fails its cast.
        sViewsWithIds.put(R.id.dataBackgroundView, 1);
        sViewsWithIds.put(R.id.yearRaceNoText, 2);
        sViewsWithIds.put(R.id.resultText, 3);
        sViewsWithIds.put(R.id.raceDateText, 4);
        sViewsWithIds.put(R.id.locationText, 5);
        sViewsWithIds.put(R.id.classText, 6);
        sViewsWithIds.put(R.id.gateText, 7);
        sViewsWithIds.put(R.id.pointText, 8);
        sViewsWithIds.put(R.id.jockeyNameText, 9);
        sViewsWithIds.put(R.id.actualWeightText, 10);
        sViewsWithIds.put(R.id.reviewGameVideoText, 11);
        sViewsWithIds.put(R.id.patrolVideoText, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutHorseRaceFormRecordDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutHorseRaceFormRecordDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable is tracked, which is why onFieldChange always
        // returns false. The slot indices jump because the base parameters are alphabetical:
        // actualWeightText comes first but reads slot 10.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag the inflated root carried before setRootTag leaves the root holding
        // this binding instead.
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
            // Any nonzero flag counts as pending; after the constructor's invalidateAll this stays
            // true until executeBindings runs.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
