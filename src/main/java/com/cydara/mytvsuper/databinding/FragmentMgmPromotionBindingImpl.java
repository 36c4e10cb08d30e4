package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.BR;
import com.cydara.mytvsuper.R;

public class FragmentMgmPromotionBindingImpl extends FragmentMgmPromotionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0,
            new String[] {"layout_mgm_promotion_tut", "layout_mgm_promotion_tut", "layout_mgm_promotion_tut"},
            new int[] {1, 2, 3},
            new int[] {R.layout.layout_mgm_promotion_tut, R.layout.layout_mgm_promotion_tut, R.layout.layout_mgm_promotion_tut});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonShare, 4);
        sViewsWithIds.put(R.id.buttonTnc, 5);
        sViewsWithIds.put(R.id.imagePromotionIcon, 6);
        sViewsWithIds.put(R.id.layout_content, 7);
        sViewsWithIds.put(R.id.layoutPromotion, 8);
        sViewsWithIds.put(R.id.layoutTnc, 9);
        sViewsWithIds.put(R.id.layoutTncScrollView, 10);
        sViewsWithIds.put(R.id.textNoResult, 11);
        sViewsWithIds.put(R.id.textPromotionDescription, 12);
        sViewsWithIds.put(R.id.textPromotionTitle, 13);
        sViewsWithIds.put(R.id.textReferralCode, 14);
        sViewsWithIds.put(R.id.textTnc, 15);
        sViewsWithIds.put(R.id.textTutorial, 16);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMgmPromotionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMgmPromotionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ScrollView) bindings[10]
            , (com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBinding) bindings[1]
            , (com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBinding) bindings[2]
            , (com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBinding) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        setContainedBinding(this.layoutTutorial1);
        setContainedBinding(this.layoutTutorial2);
        setContainedBinding(this.layoutTutorial3);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        layoutTutorial1.invalidateAll();
        layoutTutorial2.invalidateAll();
        layoutTutorial3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutTutorial1.hasPendingBindings()) {
            return true;
        }
        if (layoutTutorial2.hasPendingBindings()) {
            return true;
        }
        if (layoutTutorial3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutTutorial1.setLifecycleOwner(lifecycleOwner);
        layoutTutorial2.setLifecycleOwner(lifecycleOwner);
        layoutTutorial3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTutorial1((com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBinding) object, fieldId);
            case 1 :
                return onChangeLayoutTutorial2((com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBinding) object, fieldId);
            case 2 :
                return onChangeLayoutTutorial3((com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTutorial1(com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBinding LayoutTutorial1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutTutorial2(com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBinding LayoutTutorial2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutTutorial3(com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBinding LayoutTutorial3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutTutorial1);
        executeBindingsOn(layoutTutorial2);
        executeBindingsOn(layoutTutorial3);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
