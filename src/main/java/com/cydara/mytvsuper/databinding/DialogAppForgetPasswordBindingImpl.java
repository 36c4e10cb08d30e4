/*
 * Concrete binding for dialog_app_forget_password that resolves its five views through mapBindings
 * and keeps the included email layout in step with it. The static tables tell mapBindings which
 * array slot each view lands in, the constructor casts those slots into the parent's fields, and
 * mDirtyFlags records what needs rebinding. Invalidation, pending checks, lifecycle owner and
 * execution are each forwarded to emailLayout too, since executeBindings here does nothing but run
 * that child.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.cydara.mytvsuper.R;

public class DialogAppForgetPasswordBindingImpl extends DialogAppForgetPasswordBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Five slots: 0 is the root ConstraintLayout, 1 the included layout_text_with_edit binding
    // (declared as included under slot 0), and 2 to 4 the views listed in sViewsWithIds.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"layout_text_with_edit"},
        new int[] {1},
        new int[] {R.layout.layout_text_with_edit});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleTextView, 2);
    sViewsWithIds.put(R.id.confirmButton, 3);
    sViewsWithIds.put(R.id.backTextView, 4);
  }

  public DialogAppForgetPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DialogAppForgetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 1 because emailLayout is the only observed child, handled as local field
    // 0 in onFieldChange.
    super(bindingComponent, root, 1
      , (android.widget.TextView) bindings[4]
      , (android.widget.Button) bindings[3]
      , (com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding) bindings[1]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (android.widget.TextView) bindings[2]
      );
    setContainedBinding(this.emailLayout);
    this.layout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 (0x2) is the invalidate-all flag; assigning it replaces any earlier bits,
        // including the all-ones value the field holds before the constructor body runs.
        mDirtyFlags = 0x2L;
    }
    emailLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (emailLayout.hasPendingBindings()) {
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
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    emailLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeEmailLayout((com.cydara.mytvsuper.databinding.LayoutTextWithEditBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEmailLayout(LayoutTextWithEditBinding EmailLayout, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                // Bit 0 (0x1) marks a change in emailLayout; returning true tells the base class
                // that a rebind is needed.
                mDirtyFlags |= 0x1L;
            }
            return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Flags are cleared under the lock before the child runs, so a change reported while
        // bindings execute sets bits again instead of being lost.
        mDirtyFlags = 0;
    }
    executeBindingsOn(emailLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): emailLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
