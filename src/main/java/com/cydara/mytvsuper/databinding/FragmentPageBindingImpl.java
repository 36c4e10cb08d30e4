/*
 * Concrete binding for fragment_page that fills the parent's view fields and tracks when the
 * included upsell cell needs rebinding. The static tables tell mapBindings where each view goes in
 * an 11-slot array: slot 0 is the root FrameLayout, slot 1 the content ConstraintLayout, slot 2
 * the included binding, and slots 3 to 10 views found by id. No variables are declared, so the
 * only binding work is delegating to the included binding. mDirtyFlags is guarded by synchronizing
 * on this and records pending work between invalidateAll, onFieldChange and executeBindings.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class FragmentPageBindingImpl extends FragmentPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The view in slot 1 contains the part_page_fragment_upsell_upgrade_cell include, and its
        // binding is stored in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"part_page_fragment_upsell_upgrade_cell"},
            new int[] {2},
            new int[] {R.layout.part_page_fragment_upsell_upgrade_cell});
        // Each entry maps a view id to its slot in the bindings array. For example,
        // R.id.pip_live_fab goes to slot 10, which the constructor passes on as pipLiveFab.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
        sViewsWithIds.put(R.id.zoneImageView, 4);
        sViewsWithIds.put(R.id.imageGradient, 5);
        sViewsWithIds.put(R.id.rowRecyclerView, 6);
        sViewsWithIds.put(R.id.buttonEventOlympic, 7);
        sViewsWithIds.put(R.id.pageUpsellButton, 8);
        sViewsWithIds.put(R.id.pip_player_container, 9);
        sViewsWithIds.put(R.id.pip_live_fab, 10);
    }
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    public FragmentPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: upgradeView is the single observed field, with local
        // field id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (com.cydara.mytvsuper.databinding.PartPageFragmentUpsellUpgradeCellBinding) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        this.layoutContent.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // Makes this binding the container of upgradeView, so rebinds of the child go through this
        // one.
        setContainedBinding(this.upgradeView);
        setRootTag(root);
        // This runs after the field initializer, so the start value of mDirtyFlags is replaced and
        // a first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) marks a full rebind. The included binding is invalidated as well,
                // so both refresh on the next pass.
                mDirtyFlags = 0x2L;
        }
        upgradeView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // runs it.
        if (upgradeView.hasPendingBindings()) {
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
        // Forwarded so the included binding observes the same lifecycle owner.
        upgradeView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is upgradeView, the only slot given by the local field count of 1.
                return onChangeUpgradeView((com.cydara.mytvsuper.databinding.PartPageFragmentUpsellUpgradeCellBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUpgradeView(com.cydara.mytvsuper.databinding.PartPageFragmentUpsellUpgradeCellBinding UpgradeView, int fieldId) {
        // 0 stands for "all fields changed"
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets flag 0 (0x1); returning true tells the library that the change needs a
                    // rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before delegating, so a change that arrives while the child runs
            // sets a fresh flag and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(upgradeView);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): upgradeView
        flag 1 (0x2L): null
    flag mapping end*/
}
