package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.BR;
import com.cydara.mytvsuper.R;

public class DialogLoginSecurityBindingImpl extends DialogLoginSecurityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"layout_text_with_edit", "layout_text_with_edit", "layout_text_with_edit"},
            new int[] {1, 2, 3},
            new int[] {R.layout.layout_text_with_edit, R.layout.layout_text_with_edit, R.layout.layout_text_with_edit});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleTextView, 4);
        sViewsWithIds.put(R.id.confirm_button, 5);
        sViewsWithIds.put(R.id.laterTextView, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogLoginSecurityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogLoginSecurityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[5]
            , (com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding) bindings[3]
            , (com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding) bindings[2]
            );
        setContainedBinding(this.currentPasswordLayout);
        setContainedBinding(this.updatePasswordLayout);
        setContainedBinding(this.confirmPasswordLayout);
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
        currentPasswordLayout.invalidateAll();
        updatePasswordLayout.invalidateAll();
        confirmPasswordLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (currentPasswordLayout.hasPendingBindings()) {
            return true;
        }
        if (updatePasswordLayout.hasPendingBindings()) {
            return true;
        }
        if (confirmPasswordLayout.hasPendingBindings()) {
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
        currentPasswordLayout.setLifecycleOwner(lifecycleOwner);
        updatePasswordLayout.setLifecycleOwner(lifecycleOwner);
        confirmPasswordLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentPasswordLayout((com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding) object, fieldId);
            case 1 :
                return onChangeUpdatePasswordLayout((com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding) object, fieldId);
            case 2 :
                return onChangeConfirmPasswordLayout((com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentPasswordLayout(com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding CurrentPasswordLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUpdatePasswordLayout(com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding UpdatePasswordLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmPasswordLayout(com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding ConfirmPasswordLayout, int fieldId) {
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
        executeBindingsOn(currentPasswordLayout);
        executeBindingsOn(updatePasswordLayout);
        executeBindingsOn(confirmPasswordLayout);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
