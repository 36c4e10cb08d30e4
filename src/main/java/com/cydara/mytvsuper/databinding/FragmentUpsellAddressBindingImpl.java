/*
 * Binds the address-entry fragment layout to typed view fields. It maps 41 view ids to slots 1–41
 * of a 42-element array that mapBindings fills, and the private constructor casts each slot and
 * passes it up, with slot 0 as the root. Slot 1 is an included layout wrapped with NavTopBinding.
 * One long of dirty flags, read and written under this object's monitor, records whether a rebind
 * is pending: invalidateAll sets it and executeBindings clears it without writing any view. The
 * address model arrives through setVariable or setAddress, which only store it.
 */
package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.mytvsuper.R;

public class FragmentUpsellAddressBindingImpl extends FragmentUpsellAddressBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run from 1 to 41 without gaps; slot 0 is left for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_nav_top, 1);
        sViewsWithIds.put(R.id.address_layout, 2);
        sViewsWithIds.put(R.id.address, 3);
        sViewsWithIds.put(R.id.flat_or_room_back, 4);
        sViewsWithIds.put(R.id.flat_or_room_title, 5);
        sViewsWithIds.put(R.id.flat_or_room_spinner, 6);
        sViewsWithIds.put(R.id.flat_or_room_no_back, 7);
        sViewsWithIds.put(R.id.flat_or_room_no_title, 8);
        sViewsWithIds.put(R.id.flat_or_room_no, 9);
        sViewsWithIds.put(R.id.floor_back, 10);
        sViewsWithIds.put(R.id.floor_title, 11);
        sViewsWithIds.put(R.id.floor, 12);
        sViewsWithIds.put(R.id.block_or_tower_back, 13);
        sViewsWithIds.put(R.id.block_or_tower_title, 14);
        sViewsWithIds.put(R.id.block_or_tower_spinner, 15);
        sViewsWithIds.put(R.id.block_or_tower_no_back, 16);
        sViewsWithIds.put(R.id.block_or_tower_no_title, 17);
        sViewsWithIds.put(R.id.block_or_tower_no, 18);
        sViewsWithIds.put(R.id.building_back, 19);
        sViewsWithIds.put(R.id.building_title, 20);
        sViewsWithIds.put(R.id.building, 21);
        sViewsWithIds.put(R.id.estate_back, 22);
        sViewsWithIds.put(R.id.estate_title, 23);
        sViewsWithIds.put(R.id.estate, 24);
        sViewsWithIds.put(R.id.street_no_back, 25);
        sViewsWithIds.put(R.id.street_no_title, 26);
        sViewsWithIds.put(R.id.street_no, 27);
        sViewsWithIds.put(R.id.street_back, 28);
        sViewsWithIds.put(R.id.street_title, 29);
        sViewsWithIds.put(R.id.street, 30);
        sViewsWithIds.put(R.id.lot_back, 31);
        sViewsWithIds.put(R.id.lot_title, 32);
        sViewsWithIds.put(R.id.lot, 33);
        sViewsWithIds.put(R.id.district_back, 34);
        sViewsWithIds.put(R.id.district_title, 35);
        sViewsWithIds.put(R.id.district, 36);
        sViewsWithIds.put(R.id.territory_back, 37);
        sViewsWithIds.put(R.id.territory_title, 38);
        sViewsWithIds.put(R.id.territory_spinner, 39);
        sViewsWithIds.put(R.id.textAddressDefault, 40);
        sViewsWithIds.put(R.id.text_purchase, 41);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The 42 is the array length: slot 0 plus the highest slot, 41, in sViewsWithIds, so it has to
     * grow with any new entry there.
     */
    public FragmentUpsellAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private FragmentUpsellAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 3 (address) comes
        // first, then slot 2, then slot 13. The leading 0 is the count of observable local fields.
        // Slot 1 is wrapped by NavTopBinding.bind only if mapBindings found that view; otherwise
        // null is passed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.EditText) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.cydara.casaFramework.activation.mobile.utils.CustomSpinner) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.EditText) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.EditText) bindings[36]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.EditText) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.cydara.casaFramework.activation.mobile.utils.CustomSpinner) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , bindings[1] != null ? com.cydara.mytvsuper.databinding.NavTopBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.EditText) bindings[33]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.EditText) bindings[30]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.EditText) bindings[27]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[37]
            , (com.cydara.casaFramework.activation.mobile.utils.CustomSpinner) bindings[39]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the tag the inflated root carried, and setRootTag then stores this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer has already run by now, since Java runs it when the super
        // constructor returns. This call replaces that all-ones value with the single bit 0x2 and
        // requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only id 1 is accepted, and it is passed to setAddress through an unchecked cast, so a
        // non-null value of another type throws ClassCastException. Every other id returns false.
        boolean variableSet = true;
        if (1 == variableId) {
            setAddress((com.ixletor.tvbmytv.model.UpsellAddress) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; it sets no dirty bit and requests no rebind.
     */
    public void setAddress(@Nullable com.ixletor.tvbmytv.model.UpsellAddress Address) {
        this.mAddress = Address;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole rebind; no view is written here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
