/*
 * Concrete binding for activity_horse_racing that maps its views once with mapBindings and passes
 * them to the parent constructor, wrapping the included navigation bar in NavTopBinding. Its one
 * piece of binding logic is in executeBindings. On a pass where bit 0x1 of mDirtyFlags is set, it
 * disables user paging on mainFragmentViewPager. invalidateAll sets that bit, and the constructor
 * calls invalidateAll, so the first pass always applies it.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class ActivityHorseRacingBindingImpl extends ActivityHorseRacingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 5 are found by these ids. Slot 0 (the root LinearLayout) and slot 1 (the
        // ViewPager2) have no entry here and are read by index in the constructor.
        sViewsWithIds.put(R.id.layout_nav_top, 2);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
        sViewsWithIds.put(R.id.noDataImage, 4);
        sViewsWithIds.put(R.id.tab_fragment_container, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHorseRacingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 covers slots 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityHorseRacingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , bindings[2] != null ? com.cydara.mytvsuper.databinding.NavTopBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[5]
            );
        // The ViewPager2 and the root have their lookup tags cleared once mapped; setRootTag then
        // ties root to this binding.
        this.mainFragmentViewPager.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to just bit 0x1, which is the only bit executeBindings tests.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, so this stays true from invalidateAll until
            // the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout, so every id is accepted and ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so an invalidateAll that arrives while
        // this runs is kept for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // True on the first pass, since the constructor called invalidateAll, and again after any
        // later invalidateAll. setUserInputEnabled(false) stops swipe and touch scrolling, so
        // pages change only through code such as setCurrentItem.
        if ((dirtyFlags & 0x1L) != 0) {
            this.mainFragmentViewPager.setUserInputEnabled(false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
