/*
 * Concrete binding for the programme detail layout. mapBindings fills six slots, including a
 * nested binding for the included header, which is registered as contained and observed so that
 * its changes dirty this binding. The one expression disables user swiping on the ViewPager2 after
 * any full invalidation, and every pass then lets the header run its own pending bindings.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class FragmentProgrammeDetailBindingImpl extends FragmentProgrammeDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The view in slot 1, the StickyNavLayout, contains the include of list_programme_header,
        // whose binding goes into slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"list_programme_header"},
            new int[] {3},
            new int[] {com.cydara.mytvsuper.R.layout.list_programme_header});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the swipe container and the indicator are looked up by id. The other slots come
        // from the include data and the tags the layout carries, which the constructor later
        // clears.
        sViewsWithIds.put(R.id.swipe_container, 4);
        sViewsWithIds.put(R.id.id_sticky_nav_layout_indicator, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentProgrammeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentProgrammeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: field 0 is the header binding, watched through onFieldChange.
        super(bindingComponent, root, 1
            , (com.ixletor.tvbmytv.widget.SimpleViewPagerIndicator) bindings[5]
            , (com.cydara.mytvsuper.databinding.ListProgrammeHeaderBinding) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (com.ixletor.tvbmytv.widget.StickyNavLayout) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            );
        // Makes the header binding a child of this one, so its changes reach onFieldChange and its
        // rebinding can be driven from executeBindings.
        setContainedBinding(this.idStickyNavLayoutTopView);
        this.idStickyNavLayoutViewpager.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stickyNavLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 stands for the constant expression, so a full invalidation reapplies
                // setUserInputEnabled(false); the header is invalidated separately.
                mDirtyFlags = 0x2L;
        }
        idStickyNavLayoutTopView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work in the header too, so a caller waiting on hasPendingBindings also
        // waits for the include.
        if (idStickyNavLayoutTopView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        idStickyNavLayoutTopView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIdStickyNavLayoutTopView((com.cydara.mytvsuper.databinding.ListProgrammeHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdStickyNavLayoutTopView(com.cydara.mytvsuper.databinding.ListProgrammeHeaderBinding IdStickyNavLayoutTopView, int fieldId) {
        // Only fieldId 0 dirties this binding, with flag 0x1; any other field id returns false and
        // changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs on the first pass, when all bits are set, and after invalidateAll. A header change
        // alone sets only 0x1, and 0x1 & 0x2 = 0, so swiping is not set again.
        if ((dirtyFlags & 0x2L) != 0) {
            this.idStickyNavLayoutViewpager.setUserInputEnabled(false);
        }
        // Runs after the flags are cleared, so the header rebinds in the same pass.
        executeBindingsOn(idStickyNavLayoutTopView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idStickyNavLayoutTopView
        flag 1 (0x2L): null
    flag mapping end*/
}
