package com.cydara.mytvsuper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.BR;
import com.cydara.mytvsuper.R;

public class FragmentImChatPortraitBindingImpl extends FragmentImChatPortraitBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(37);
        sIncludes.setIncludes(0,
            new String[] {"layout_overlay_purchase", "part_im_chat_message_cell", "part_im_chat_self_message_cell", "part_im_chat_message_cell"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.layout_overlay_purchase, R.layout.part_im_chat_message_cell, R.layout.part_im_chat_self_message_cell, R.layout.part_im_chat_message_cell});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.animationLottie, 5);
        sViewsWithIds.put(R.id.buttonBanned, 6);
        sViewsWithIds.put(R.id.buttonDanmaku, 7);
        sViewsWithIds.put(R.id.buttonDisplayToggle, 8);
        sViewsWithIds.put(R.id.buttonEmoji, 9);
        sViewsWithIds.put(R.id.buttonLatestMessage, 10);
        sViewsWithIds.put(R.id.buttonProduct, 11);
        sViewsWithIds.put(R.id.closeButton, 12);
        sViewsWithIds.put(R.id.containerDanmaku, 13);
        sViewsWithIds.put(R.id.containerEmoji, 14);
        sViewsWithIds.put(R.id.containerProduct, 15);
        sViewsWithIds.put(R.id.countTextView, 16);
        sViewsWithIds.put(R.id.danmakuTextRecyclerView, 17);
        sViewsWithIds.put(R.id.emojiRecyclerView, 18);
        sViewsWithIds.put(R.id.fireIcon, 19);
        sViewsWithIds.put(R.id.hostDanmakuEdit, 20);
        sViewsWithIds.put(R.id.hostInputContainer, 21);
        sViewsWithIds.put(R.id.imChatContainer, 22);
        sViewsWithIds.put(R.id.imChatRoot, 23);
        sViewsWithIds.put(R.id.layoutBottomContainer, 24);
        sViewsWithIds.put(R.id.layoutLssNotAvailable, 25);
        sViewsWithIds.put(R.id.layoutMessageCover, 26);
        sViewsWithIds.put(R.id.layoutMessageRecyclerView, 27);
        sViewsWithIds.put(R.id.layoutStickyMessageContent, 28);
        sViewsWithIds.put(R.id.messageRecyclerView, 29);
        sViewsWithIds.put(R.id.productRecyclerView, 30);
        sViewsWithIds.put(R.id.sendButton, 31);
        sViewsWithIds.put(R.id.shareButton, 32);
        sViewsWithIds.put(R.id.textLssNotAvailable, 33);
        sViewsWithIds.put(R.id.textRemain, 34);
        sViewsWithIds.put(R.id.textTnc, 35);
        sViewsWithIds.put(R.id.titleTextView, 36);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentImChatPortraitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private FragmentImChatPortraitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (android.widget.RelativeLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.view.View) bindings[26]
            , (com.bosphere.fadingedgelayout.FadingEdgeLayout) bindings[27]
            , (com.cydara.mytvsuper.databinding.LayoutOverlayPurchaseBinding) bindings[1]
            , (com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[28]
            , (com.cydara.mytvsuper.databinding.PartImChatSelfMessageCellBinding) bindings[3]
            , (com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            );
        setContainedBinding(this.layoutOverlayPurchase);
        setContainedBinding(this.layoutStickyMessage);
        setContainedBinding(this.layoutStickyMessageSelf);
        setContainedBinding(this.layoutStickyMessageVote);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        layoutOverlayPurchase.invalidateAll();
        layoutStickyMessage.invalidateAll();
        layoutStickyMessageSelf.invalidateAll();
        layoutStickyMessageVote.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutOverlayPurchase.hasPendingBindings()) {
            return true;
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
        layoutOverlayPurchase.setLifecycleOwner(lifecycleOwner);
        layoutStickyMessage.setLifecycleOwner(lifecycleOwner);
        layoutStickyMessageSelf.setLifecycleOwner(lifecycleOwner);
        layoutStickyMessageVote.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutOverlayPurchase((com.cydara.mytvsuper.databinding.LayoutOverlayPurchaseBinding) object, fieldId);
            case 1 :
                return onChangeLayoutStickyMessage((com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding) object, fieldId);
            case 2 :
                return onChangeLayoutStickyMessageSelf((com.cydara.mytvsuper.databinding.PartImChatSelfMessageCellBinding) object, fieldId);
            case 3 :
                return onChangeLayoutStickyMessageVote((com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutOverlayPurchase(com.cydara.mytvsuper.databinding.LayoutOverlayPurchaseBinding LayoutOverlayPurchase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutStickyMessage(com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding LayoutStickyMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutStickyMessageSelf(com.cydara.mytvsuper.databinding.PartImChatSelfMessageCellBinding LayoutStickyMessageSelf, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutStickyMessageVote(com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding LayoutStickyMessageVote, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        executeBindingsOn(layoutOverlayPurchase);
        executeBindingsOn(layoutStickyMessage);
        executeBindingsOn(layoutStickyMessageSelf);
        executeBindingsOn(layoutStickyMessageVote);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
