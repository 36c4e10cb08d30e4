package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class LayoutOverlayPurchaseBindingImpl extends LayoutOverlayPurchaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutOverlayPurchaseInner, 1);
        sViewsWithIds.put(R.id.layoutProductInfo, 2);
        sViewsWithIds.put(R.id.productImageView, 3);
        sViewsWithIds.put(R.id.textProductTitle, 4);
        sViewsWithIds.put(R.id.textProductDescription, 5);
        sViewsWithIds.put(R.id.textProductDescription2, 6);
        sViewsWithIds.put(R.id.textToggleTnc, 7);
        sViewsWithIds.put(R.id.scrollViewTnc, 8);
        sViewsWithIds.put(R.id.textProductTnc, 9);
        sViewsWithIds.put(R.id.buttonPurchase, 10);
        sViewsWithIds.put(R.id.layoutInputPin, 11);
        sViewsWithIds.put(R.id.textInputPin, 12);
        sViewsWithIds.put(R.id.editTextPin, 13);
        sViewsWithIds.put(R.id.textForgetPassword, 14);
        sViewsWithIds.put(R.id.buttonConfirmPurchase, 15);
        sViewsWithIds.put(R.id.buttonCancel, 16);
        sViewsWithIds.put(R.id.layoutPurchaseFinish, 17);
        sViewsWithIds.put(R.id.textPurchaseFinish, 18);
        sViewsWithIds.put(R.id.textPurchaseFinishMessage, 19);
        sViewsWithIds.put(R.id.buttonPurchaseFinish, 20);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutOverlayPurchaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private LayoutOverlayPurchaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[20]
            , (android.widget.EditText) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
