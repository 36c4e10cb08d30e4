/*
 * Concrete binding for fragment_im_chat: static tables map included layouts and view ids to slots
 * of a 34-element array, mapBindings fills that array from the view tree once, and the constructor
 * passes each slot, cast, to the parent constructor. The layout declares no variables, so
 * setVariable ignores its arguments and executeBindings only forwards to the four nested bindings.
 * State lives in mDirtyFlags, a bitmask read and written under a lock on this: bits 0 to 3 mark
 * changes in the nested bindings and bit 4 is set by invalidateAll. The constructor ends by
 * calling invalidateAll, so the first bind is scheduled without any call from outside.
 */
package com.cydara.mytvsuper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public class FragmentImChatBindingImpl extends FragmentImChatBinding  {

    /**
     * Describes which slots hold included layouts, keyed by the slot of the view that contains
     * them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 34 is the total slot count, covering indexes 0 to 33; it must equal the count passed to
        // mapBindings in the public constructor, or filling a slot would overrun the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        // Slot 1 (imChatContainer) contains layout_overlay_purchase, whose binding goes into slot
        // 6.
        sIncludes.setIncludes(1, 
            new String[] {"layout_overlay_purchase"},
            new int[] {6},
            new int[] {R.layout.layout_overlay_purchase});
        // Slot 2 (layoutStickyMessageContent) contains three inclusions bound into slots 3, 4 and
        // 5. The same layout appears at 3 and 5, so the two instances are told apart only by slot,
        // which must match the constructor's casts.
        sIncludes.setIncludes(2, 
            new String[] {"part_im_chat_message_cell", "part_im_chat_self_message_cell", "part_im_chat_message_cell"},
            new int[] {3, 4, 5},
            new int[] {R.layout.part_im_chat_message_cell, R.layout.part_im_chat_self_message_cell,
                R.layout.part_im_chat_message_cell});
        // Views found by their id go into slots 7 to 33; slots 0 to 6 are the root, the two
        // containers and the four inclusions set up above.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_message_cover, 7);
        sViewsWithIds.put(R.id.button_display_toggle, 8);
        sViewsWithIds.put(R.id.title_text_view, 9);
        sViewsWithIds.put(R.id.close_button, 10);
        sViewsWithIds.put(R.id.share_button, 11);
        sViewsWithIds.put(R.id.fire_icon, 12);
        sViewsWithIds.put(R.id.count_text_view, 13);
        sViewsWithIds.put(R.id.message_recycler_view, 14);
        sViewsWithIds.put(R.id.animationLottie, 15);
        sViewsWithIds.put(R.id.containerDanmaku, 16);
        sViewsWithIds.put(R.id.danmaku_text_recycler_view, 17);
        sViewsWithIds.put(R.id.containerEmoji, 18);
        sViewsWithIds.put(R.id.emoji_recycler_view, 19);
        sViewsWithIds.put(R.id.containerProduct, 20);
        sViewsWithIds.put(R.id.product_recycler_view, 21);
        sViewsWithIds.put(R.id.buttonEmoji, 22);
        sViewsWithIds.put(R.id.buttonDanmaku, 23);
        sViewsWithIds.put(R.id.buttonProduct, 24);
        sViewsWithIds.put(R.id.buttonLatestMessage, 25);
        sViewsWithIds.put(R.id.buttonBanned, 26);
        sViewsWithIds.put(R.id.text_tnc, 27);
        sViewsWithIds.put(R.id.host_input_container, 28);
        sViewsWithIds.put(R.id.send_button, 29);
        sViewsWithIds.put(R.id.host_danmaku_edit, 30);
        sViewsWithIds.put(R.id.text_remain, 31);
        sViewsWithIds.put(R.id.layout_lss_not_available, 32);
        sViewsWithIds.put(R.id.text_lss_not_available, 33);
    }

    /**
     * mapBindings walks the view tree once, placing each view into its slot, and the private
     * constructor receives the array.
     */
    public FragmentImChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Each index must agree with the tables: for example R.id.animationLottie was mapped to 15, so
     * bindings[15] is cast to LottieAnimationView. A mismatched index either throws
     * ClassCastException or wires the wrong view.
     */
    private FragmentImChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields, one per nested binding, matching cases 0 to 3
        // in onFieldChange.
        super(bindingComponent, root, 4
            , (com.airbnb.lottie.LottieAnimationView) bindings[15]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.EditText) bindings[30]
            , (android.widget.RelativeLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[32]
            , (android.view.View) bindings[7]
            , (com.cydara.mytvsuper.databinding.LayoutOverlayPurchaseBinding) bindings[6]
            , (com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.cydara.mytvsuper.databinding.PartImChatSelfMessageCellBinding) bindings[4]
            , (com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[9]
            );
        // These views had tags set in the layout so mapBindings could find them; clearing the tags
        // keeps them from lingering once the binding exists.
        this.imChatContainer.setTag(null);
        this.imChatRoot.setTag(null);
        // Links each nested binding to this parent, so the nested bindings are rebound through
        // this one.
        setContainedBinding(this.layoutOverlayPurchase);
        setContainedBinding(this.layoutStickyMessage);
        this.layoutStickyMessageContent.setTag(null);
        setContainedBinding(this.layoutStickyMessageSelf);
        setContainedBinding(this.layoutStickyMessageVote);
        // Stores this binding on the root view, so the library can later return the same instance
        // for that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x10 rather than OR-ing it, replacing any other pending bits, then invalidates every
     * nested binding before scheduling a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        layoutStickyMessage.invalidateAll();
        layoutStickyMessageSelf.invalidateAll();
        layoutStickyMessageVote.invalidateAll();
        layoutOverlayPurchase.invalidateAll();
        requestRebind();
    }

    /**
     * Reads its own flags under the lock but asks the nested bindings outside it; returns true as
     * soon as any one of the five has pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutStickyMessage.hasPendingBindings()) {
            return true;
        }
        if (layoutStickyMessageSelf.hasPendingBindings()) {
            return true;
        }
        if (layoutStickyMessageVote.hasPendingBindings()) {
            return true;
        }
        if (layoutOverlayPurchase.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables, so every id and value is ignored and the call still
     * reports success.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Passes the same owner to all four nested bindings, so observers inside them follow the same
     * lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutStickyMessage.setLifecycleOwner(lifecycleOwner);
        layoutStickyMessageSelf.setLifecycleOwner(lifecycleOwner);
        layoutStickyMessageVote.setLifecycleOwner(lifecycleOwner);
        layoutOverlayPurchase.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId values 0 to 3 follow the flag mapping below; any other id returns false and
     * marks nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutOverlayPurchase((com.cydara.mytvsuper.databinding.LayoutOverlayPurchaseBinding) object, fieldId);
            case 1 :
                return onChangeLayoutStickyMessageSelf((com.cydara.mytvsuper.databinding.PartImChatSelfMessageCellBinding) object, fieldId);
            case 2 :
                return onChangeLayoutStickyMessageVote((com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding) object, fieldId);
            case 3 :
                return onChangeLayoutStickyMessage((com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the library's id for a change to the whole object, so only that case sets bit
     * 0x1 and returns true; any other field returns false.
     */
    private boolean onChangeLayoutOverlayPurchase(com.cydara.mytvsuper.databinding.LayoutOverlayPurchaseBinding LayoutOverlayPurchase, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as above, recording the change in bit 0x2.
     */
    private boolean onChangeLayoutStickyMessageSelf(com.cydara.mytvsuper.databinding.PartImChatSelfMessageCellBinding LayoutStickyMessageSelf, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, recording the change in bit 0x4.
     */
    private boolean onChangeLayoutStickyMessageVote(com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding LayoutStickyMessageVote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, recording the change in bit 0x8.
     */
    private boolean onChangeLayoutStickyMessage(com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding LayoutStickyMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the flags before forwarding, so a change reported while the nested bindings run sets
     * a bit again and is not lost. This layout has no expressions of its own, so the only work is
     * running the four nested bindings in this order.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutStickyMessage);
        executeBindingsOn(layoutStickyMessageSelf);
        executeBindingsOn(layoutStickyMessageVote);
        executeBindingsOn(layoutOverlayPurchase);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutOverlayPurchase
        flag 1 (0x2L): layoutStickyMessageSelf
        flag 2 (0x4L): layoutStickyMessageVote
        flag 3 (0x8L): layoutStickyMessage
        flag 4 (0x10L): null
    flag mapping end*/
}
