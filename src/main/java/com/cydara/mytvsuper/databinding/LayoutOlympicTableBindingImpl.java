/*
 * Builds the table binding and its seven child row bindings. A static description lists the
 * included row layouts inside slot 1, the TableLayout, and the title's id. mapBindings fills a
 * 10-slot array, and the constructor registers each row binding as contained by this one. Each
 * child change sets one bit in mDirtyFlags through onFieldChange. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings all forward to the seven children, so
 * the table and its rows rebind in a single pass. Bit 0x80 stands for invalidation of the whole
 * table.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.mytvsuper.R;

public class LayoutOlympicTableBindingImpl extends LayoutOlympicTableBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Room for 10 slots; setIncludes(1, ...) declares the includes as children of slot 1 using
        // three parallel arrays. The first entry (the header layout) goes to slot 2, and the six
        // body rows go to slots 3 to 8.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"layout_olympic_table_row_header", "layout_olympic_table_row", "layout_olympic_table_row", "layout_olympic_table_row", "layout_olympic_table_row", "layout_olympic_table_row", "layout_olympic_table_row"},
            new int[] {2, 3, 4, 5, 6, 7, 8},
            new int[] {com.cydara.mytvsuper.R.layout.layout_olympic_table_row_header, 
                com.cydara.mytvsuper.R.layout.layout_olympic_table_row, 
                com.cydara.mytvsuper.R.layout.layout_olympic_table_row, 
                com.cydara.mytvsuper.R.layout.layout_olympic_table_row, 
                com.cydara.mytvsuper.R.layout.layout_olympic_table_row, 
                com.cydara.mytvsuper.R.layout.layout_olympic_table_row, 
                com.cydara.mytvsuper.R.layout.layout_olympic_table_row});
        // The title is the only plain view with an id, in slot 9, after the eight slots used by
        // the root, the table and the includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textTableTitle, 9);
    }
    /**
     * Root LinearLayout in slot 0, kept privately since it has no public field.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * TableLayout in slot 1 that holds the header and the body rows.
     */
    @NonNull
    private final android.widget.TableLayout mboundView1;

    public LayoutOlympicTableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: root, table, seven included rows and the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutOlympicTableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observed fields, one for each child binding, matching cases 0 to 6 of onFieldChange.
        // The slots map to fields as 2 header, 3 to 7 rows 1 to 5, 8 last row and 9 title.
        super(bindingComponent, root, 7
            , (com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) bindings[3]
            , (com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) bindings[4]
            , (com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) bindings[5]
            , (com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) bindings[6]
            , (com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) bindings[7]
            , (com.cydara.mytvsuper.databinding.LayoutOlympicTableRowHeaderBinding) bindings[2]
            , (com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // Ties each child to this binding so a child's rebind request is routed here and the child
        // runs from this binding's executeBindings.
        setContainedBinding(this.layoutRow1);
        setContainedBinding(this.layoutRow2);
        setContainedBinding(this.layoutRow3);
        setContainedBinding(this.layoutRow4);
        setContainedBinding(this.layoutRow5);
        setContainedBinding(this.layoutRowHeader);
        setContainedBinding(this.layoutRowLast);
        // Slot tags on the root and the table are cleared once mapping is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TableLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 7 (0x80), the whole-table flag, then invalidates every child
                // before requestRebind so that one pass runs them all.
                mDirtyFlags = 0x80L;
        }
        layoutRowHeader.invalidateAll();
        layoutRow1.invalidateAll();
        layoutRow2.invalidateAll();
        layoutRow3.invalidateAll();
        layoutRow4.invalidateAll();
        layoutRow5.invalidateAll();
        layoutRowLast.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are checked first, then the children in order: header, rows 1
        // to 5, last; the first child still pending returns true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutRowHeader.hasPendingBindings()) {
            return true;
        }
        if (layoutRow1.hasPendingBindings()) {
            return true;
        }
        if (layoutRow2.hasPendingBindings()) {
            return true;
        }
        if (layoutRow3.hasPendingBindings()) {
            return true;
        }
        if (layoutRow4.hasPendingBindings()) {
            return true;
        }
        if (layoutRow5.hasPendingBindings()) {
            return true;
        }
        if (layoutRowLast.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing; the table declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // super runs first for this binding, and then each child row gets the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        layoutRowHeader.setLifecycleOwner(lifecycleOwner);
        layoutRow1.setLifecycleOwner(lifecycleOwner);
        layoutRow2.setLifecycleOwner(lifecycleOwner);
        layoutRow3.setLifecycleOwner(lifecycleOwner);
        layoutRow4.setLifecycleOwner(lifecycleOwner);
        layoutRow5.setLifecycleOwner(lifecycleOwner);
        layoutRowLast.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids do not follow row order: 0 row1, 1 row3, 2 row2, 3 row5, 4 row4, 5 last, 6
        // header. Each handler sets bit 1 << id, so row5 (id 3) sets 0x8. Any unknown id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutRow1((com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) object, fieldId);
            case 1 :
                return onChangeLayoutRow3((com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) object, fieldId);
            case 2 :
                return onChangeLayoutRow2((com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) object, fieldId);
            case 3 :
                return onChangeLayoutRow5((com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) object, fieldId);
            case 4 :
                return onChangeLayoutRow4((com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) object, fieldId);
            case 5 :
                return onChangeLayoutRowLast((com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding) object, fieldId);
            case 6 :
                return onChangeLayoutRowHeader((com.cydara.mytvsuper.databinding.LayoutOlympicTableRowHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutRow1(com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding LayoutRow1, int fieldId) {
        // Only fieldId 0, a change to the child object as a whole, marks row 1 dirty with 0x1 and
        // asks for a rebind; any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutRow3(com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding LayoutRow3, int fieldId) {
        // Row 3 has local id 1 and sets 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutRow2(com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding LayoutRow2, int fieldId) {
        // Row 2 has local id 2 and sets 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutRow5(com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding LayoutRow5, int fieldId) {
        // Row 5 has local id 3 and sets 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutRow4(com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding LayoutRow4, int fieldId) {
        // Row 4 has local id 4 and sets 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutRowLast(com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding LayoutRowLast, int fieldId) {
        // The last row has local id 5 and sets 0x20.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutRowHeader(com.cydara.mytvsuper.databinding.LayoutOlympicTableRowHeaderBinding LayoutRowHeader, int fieldId) {
        // The header has local id 6 and sets 0x40, the highest child bit, just below the 0x80
        // whole-table flag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared before the children run, so a change that arrives during their passes
        // sets a fresh bit and stays pending.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending work in the order header, rows 1 to 5, last.
        executeBindingsOn(layoutRowHeader);
        executeBindingsOn(layoutRow1);
        executeBindingsOn(layoutRow2);
        executeBindingsOn(layoutRow3);
        executeBindingsOn(layoutRow4);
        executeBindingsOn(layoutRow5);
        executeBindingsOn(layoutRowLast);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutRow1
        flag 1 (0x2L): layoutRow3
        flag 2 (0x4L): layoutRow2
        flag 3 (0x8L): layoutRow5
        flag 4 (0x10L): layoutRow4
        flag 5 (0x20L): layoutRowLast
        flag 6 (0x40L): layoutRowHeader
        flag 7 (0x80L): null
    flag mapping end*/
}
