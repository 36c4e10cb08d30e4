/*
 * Concrete data binding for part_programme_episode_new that has no variables: it only collects
 * views and tracks a dirty flag. A static id table maps view ids to slots in the Object array that
 * mapBindings fills from the view tree. The constructor casts those slots into the superclass
 * fields, clears two view tags and marks the binding dirty. executeBindings then only clears the
 * flag, because there are no expressions to evaluate.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.mytvsuper.R;

public class PartProgrammeEpisodeNewBindingImpl extends PartProgrammeEpisodeNewBinding  {

    /**
     * No included layouts are registered, so the tag-cover layout is reached through its id at
     * slot 2 and bound separately in the constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 have no id entry; the constructor treats them as the root and
        // layoutPoster, the two views whose tags it clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutEpisodeTagCover, 2);
        sViewsWithIds.put(R.id.img_unread, 3);
        sViewsWithIds.put(R.id.layout_episode_cell, 4);
        sViewsWithIds.put(R.id.img_episode, 5);
        sViewsWithIds.put(R.id.txt_time, 6);
        sViewsWithIds.put(R.id.text_playing, 7);
        sViewsWithIds.put(R.id.txt_title, 8);
        sViewsWithIds.put(R.id.txt_desc, 9);
        sViewsWithIds.put(R.id.txt_expire_day, 10);
        sViewsWithIds.put(R.id.layoutActionsPanel, 11);
        sViewsWithIds.put(R.id.buttonRemote, 12);
        sViewsWithIds.put(R.id.layout_download, 13);
        sViewsWithIds.put(R.id.img_download_progress, 14);
        sViewsWithIds.put(R.id.img_download, 15);
        sViewsWithIds.put(R.id.textDownloaded, 16);
    }

    public PartProgrammeEpisodeNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, covering slots 0 to 16; 16 is the highest index in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PartProgrammeEpisodeNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are watched; bindings[2] holds the included
        // cover's root and is wrapped with LayoutEpisodeTagCoverBinding.bind, or null is passed if
        // that slot is empty.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (com.github.lzyzsd.circleprogress.DonutProgress) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[4]
            , bindings[2] != null ? LayoutEpisodeTagCoverBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // These two views came from the slots that have no id entry; their tags are cleared once
        // the array is built, and setRootTag then attaches this binding to root.
        this.layoutPoster.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding ever sets.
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
        // No variables are declared; every id returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing to observe, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, so hasPendingBindings turns false after a pass.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set and is narrowed to 0x1 by invalidateAll at the end of the
     * constructor; any nonzero value counts as pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
