/*
 * Concrete binding for list_feature_banner_old. mapBindings walks the root once and fills a
 * five-slot array: slot 0 holds the tagged layout root, and slots 1 to 4 hold the views whose ids
 * appear in sViewsWithIds. setVariable, onFieldChange and executeBindings touch no views, so the
 * only state is the dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class ListFeatureBannerOldBindingImpl extends ListFeatureBannerOldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the slot in the bindings array that the constructor reads for that id;
        // slot 0 is kept for the root, which becomes layoutContent.
        sViewsWithIds.put(R.id.pager, 1);
        sViewsWithIds.put(R.id.pager_indicator, 2);
        sViewsWithIds.put(R.id.layout_cover_left, 3);
        sViewsWithIds.put(R.id.layout_cover_right, 4);
    }

    public ListFeatureBannerOldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 covers the root plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListFeatureBannerOldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            , (com.ixletor.tvbmytv.widget.PagerCircleIndicator) bindings[2]
            );
        // Drops the tag mapBindings used to recognise the root; setRootTag then stores this
        // binding on the root view.
        this.layoutContent.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set every bit, narrowing the flags to the
        // single 0x1 bit before a rebind is requested.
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
        // Reports success for every variableId without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so no change is ever
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass; hasPendingBindings then reports false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
