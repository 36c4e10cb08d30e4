/*
 * Concrete binding for the programme header. It maps the inflated view tree into the base class
 * fields and keeps the two included bindings in step with its own rebind cycle. mapBindings fills
 * a 20-slot array, using sIncludes for the included layouts in slots 3 and 4 and sViewsWithIds for
 * id-tagged views. The private constructor casts each slot into the base constructor and registers
 * the two includes as contained bindings. Invalidation, pending checks, the lifecycle owner and
 * executeBindings are all forwarded to episodePooledStatusRow and upgradeView, while mDirtyFlags
 * records which of them reported a change.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.mytvsuper.R;

public class ListProgrammeHeaderBindingImpl extends ListProgrammeHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twenty slots match the count given to mapBindings. Index 0 is the root LinearLayout,
        // which carries both includes at slots 3 and 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, 
            new String[] {"list_title_vod_header", "part_page_fragment_upsell_upgrade_cell"},
            new int[] {3, 4},
            new int[] {R.layout.list_title_vod_header, R.layout.part_page_fragment_upsell_upgrade_cell});
        // Maps each view id to its slot in the bindings array. Slots 1 and 2 hold included views
        // that the constructor wraps with their own bind methods rather than keeping them as
        // included data bindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_nav_top, 1);
        sViewsWithIds.put(R.id.id_header_ad_row, 2);
        sViewsWithIds.put(R.id.img_thumbnail, 5);
        sViewsWithIds.put(R.id.txt_title, 6);
        sViewsWithIds.put(R.id.txt_latest_episode, 7);
        sViewsWithIds.put(R.id.layoutProgrammeTag, 8);
        sViewsWithIds.put(R.id.textProgrammeTagTopLeft, 9);
        sViewsWithIds.put(R.id.textProgrammeTagTopLeft2, 10);
        sViewsWithIds.put(R.id.txt_cast, 11);
        sViewsWithIds.put(R.id.txt_4k, 12);
        sViewsWithIds.put(R.id.txt_off_shelf, 13);
        sViewsWithIds.put(R.id.txt_desc, 14);
        sViewsWithIds.put(R.id.detailTextButton, 15);
        sViewsWithIds.put(R.id.layout_tvod_subscription, 16);
        sViewsWithIds.put(R.id.txt_tvod_title, 17);
        sViewsWithIds.put(R.id.txt_tvod_detail, 18);
        sViewsWithIds.put(R.id.survey_button, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListProgrammeHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A view absent from the tree leaves its slot null, and the slot numbers must agree with
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ListProgrammeHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, matching the two cases in onFieldChange. Slots 1 and 2
        // go through bind and become null when no view occupies them; every other slot is cast
        // directly.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[15]
            , (com.cydara.mytvsuper.databinding.ListTitleVodHeaderBinding) bindings[3]
            , (bindings[2] != null) ? com.cydara.mytvsuper.databinding.ListAdBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.ImageView) bindings[5]
            , (bindings[1] != null) ? com.cydara.mytvsuper.databinding.NavTopProgrammeDetailBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (com.cydara.mytvsuper.databinding.PartPageFragmentUpsellUpgradeCellBinding) bindings[4]
            );
        // Registers the include with this binding as its container, so the include's rebind
        // requests go through this binding.
        setContainedBinding(this.episodePooledStatusRow);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read to locate this view; setRootTag below then stores
        // this binding on root.
        this.mboundView0.setTag(null);
        setContainedBinding(this.upgradeView);
        setRootTag(root);
        // The first rebind pass runs executeBindings for this binding and both includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 (0x4) marks a full refresh of this binding itself; the includes are
                // invalidated separately next. Example: right after this, hasPendingBindings
                // returns true because 0x4 is non-zero.
                mDirtyFlags = 0x4L;
        }
        episodePooledStatusRow.invalidateAll();
        upgradeView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock; the includes are checked afterwards, outside
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (episodePooledStatusRow.hasPendingBindings()) {
            return true;
        }
        if (upgradeView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every variableId.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner on lets the includes observe with the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        episodePooledStatusRow.setLifecycleOwner(lifecycleOwner);
        upgradeView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 and 1 are the two include slots. Any other id returns false, so no rebind
        // is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeEpisodePooledStatusRow((com.cydara.mytvsuper.databinding.ListTitleVodHeaderBinding) object, fieldId);
            case 1 :
                return onChangeUpgradeView((com.cydara.mytvsuper.databinding.PartPageFragmentUpsellUpgradeCellBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEpisodePooledStatusRow(com.cydara.mytvsuper.databinding.ListTitleVodHeaderBinding EpisodePooledStatusRow, int fieldId) {
        // Only fieldId 0 counts as a change here and sets bit 0x1. Other field ids return false
        // and leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUpgradeView(com.cydara.mytvsuper.databinding.PartPageFragmentUpsellUpgradeCellBinding UpgradeView, int fieldId) {
        // Same rule as the other include, using bit 0x2. Example: a change with fieldId 0 turns
        // flags 0x0 into 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a change reported while they run sets
            // a fresh bit that a later pass picks up.
            mDirtyFlags = 0;
        }
        executeBindingsOn(episodePooledStatusRow);
        executeBindingsOn(upgradeView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): episodePooledStatusRow
        flag 1 (0x2L): upgradeView
        flag 2 (0x4L): null
    flag mapping end*/
}
