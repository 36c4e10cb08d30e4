/*
 * Concrete binding for the remote-control layout. Construction asks ViewDataBinding.mapBindings to
 * walk the inflated tree and fill a 40-slot array, using sViewsWithIds to place each id-bearing
 * view. It then hands the slots to the superclass constructor and marks the binding dirty. There
 * are no variables or observable fields, so setVariable, onFieldChange and executeBindings update
 * no views. mDirtyFlags, guarded by synchronized(this), only records whether a rebind is pending.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.mytvsuper.R;

public class FragmentRemoteControlBindingImpl extends FragmentRemoteControlBinding {

    /**
     * Null because no included layout is registered here, so the nav-top include is reached
     * through its id slot instead.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot index in the bindings array; slot 0 is left for the root,
        // so the indices run 1 to 39.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_nav_top, 1);
        sViewsWithIds.put(R.id.layoutScrollContent, 2);
        sViewsWithIds.put(R.id.layoutContent, 3);
        sViewsWithIds.put(R.id.textUpHints, 4);
        sViewsWithIds.put(R.id.imageCenter, 5);
        sViewsWithIds.put(R.id.imageOK, 6);
        sViewsWithIds.put(R.id.imageUp, 7);
        sViewsWithIds.put(R.id.imageDown, 8);
        sViewsWithIds.put(R.id.imageLeft, 9);
        sViewsWithIds.put(R.id.textLeftHints, 10);
        sViewsWithIds.put(R.id.textRightHints, 11);
        sViewsWithIds.put(R.id.imageRight, 12);
        sViewsWithIds.put(R.id.textDownHints, 13);
        sViewsWithIds.put(R.id.imageHome, 14);
        sViewsWithIds.put(R.id.imageBack, 15);
        sViewsWithIds.put(R.id.imageMenu, 16);
        sViewsWithIds.put(R.id.imageRed, 17);
        sViewsWithIds.put(R.id.imageGreen, 18);
        sViewsWithIds.put(R.id.imageYellow, 19);
        sViewsWithIds.put(R.id.imageBlue, 20);
        sViewsWithIds.put(R.id.image1, 21);
        sViewsWithIds.put(R.id.image2, 22);
        sViewsWithIds.put(R.id.image3, 23);
        sViewsWithIds.put(R.id.image4, 24);
        sViewsWithIds.put(R.id.image5, 25);
        sViewsWithIds.put(R.id.image6, 26);
        sViewsWithIds.put(R.id.image7, 27);
        sViewsWithIds.put(R.id.image8, 28);
        sViewsWithIds.put(R.id.image9, 29);
        sViewsWithIds.put(R.id.imageMute, 30);
        sViewsWithIds.put(R.id.image0, 31);
        sViewsWithIds.put(R.id.imageDel, 32);
        sViewsWithIds.put(R.id.layoutCover, 33);
        sViewsWithIds.put(R.id.seekBarTimeshift, 34);
        sViewsWithIds.put(R.id.textTimeshiftCurrent, 35);
        sViewsWithIds.put(R.id.imagePower, 36);
        sViewsWithIds.put(R.id.imageTVVOD, 37);
        sViewsWithIds.put(R.id.imageZoom, 38);
        sViewsWithIds.put(R.id.layoutSTBLists, 39);
    }
    /**
     * The root RelativeLayout, taken from slot 0.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentRemoteControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 40 slots are the 39 mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentRemoteControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass constructor's parameter order, not slot order, so
        // image0 comes from slot 31 and image1 from slot 21. The zero means no observable local
        // fields. An empty slot 1 gives layoutNavTop null instead of a NavTopBinding.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[33]
            , bindings[1] != null ? NavTopBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.SeekBar) bindings[34]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[35]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag data binding places on the layout root, so it no longer stays on the view
        // after mapping.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it from the view later.
        setRootTag(root);
        // Replaces the all-ones initial flags with 1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored for any id, yet every call reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole binding step; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
