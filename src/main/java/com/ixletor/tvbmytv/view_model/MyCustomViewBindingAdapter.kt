/*
 * Gives a chat screen one set of view references, whichever of two generated layout bindings it
 * was inflated with. The constructor takes an optional landscape binding and an optional portrait
 * binding. Each property is read once, at construction, from the landscape binding if present,
 * otherwise from the portrait one. Callers use these properties without knowing which binding
 * supplied them.
 */
package com.ixletor.tvbmytv.view_model

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cydara.mytvsuper.databinding.FragmentImChatBinding
import com.cydara.mytvsuper.databinding.FragmentImChatPortraitBinding
import com.cydara.mytvsuper.databinding.LayoutOverlayPurchaseBinding
import com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding
import com.cydara.mytvsuper.databinding.PartImChatSelfMessageCellBinding

/**
 * Exactly one binding is expected to be non-null. If both are given, every property comes from the
 * first and the portrait binding is ignored.
 */
class MyCustomViewBindingAdapter(binding: FragmentImChatBinding?, bindingPortrait: FragmentImChatPortraitBinding?) {
    /**
     * This is the first property initialized, so passing two nulls throws NullPointerException
     * here, before any later property is reached.
     */
    val root: View = binding?.root ?: bindingPortrait!!.root

    /**
     * The !! applies only to the portrait branch. When the landscape binding is non-null its value
     * is used directly and the portrait side is never evaluated.
     */
    val countTextView: TextView = binding?.countTextView ?: bindingPortrait?.countTextView!!
    val titleTextView: TextView = binding?.titleTextView ?: bindingPortrait?.titleTextView!!
    val textTnc: TextView = binding?.textTnc ?: bindingPortrait?.textTnc!!
    val textRemain: TextView = binding?.textRemain ?: bindingPortrait?.textRemain!!
    val textLssNotAvailable: TextView = binding?.textLssNotAvailable ?: bindingPortrait?.textLssNotAvailable!!
    val buttonBanned: TextView = binding?.buttonBanned ?: bindingPortrait?.buttonBanned!!
    /**
     * The same pattern holds for every property below, so each one points at the same view as the
     * binding it came from.
     */
    val buttonLatestMessage: TextView =
        binding?.buttonLatestMessage ?: bindingPortrait?.buttonLatestMessage!!
    val hostDanmakuEdit: EditText = binding?.hostDanmakuEdit ?: bindingPortrait?.hostDanmakuEdit!!

    val buttonDanmaku: ImageView = binding?.buttonDanmaku ?: bindingPortrait?.buttonDanmaku!!
    val buttonEmoji: ImageView = binding?.buttonEmoji ?: bindingPortrait?.buttonEmoji!!
    val closeButton: ImageView = binding?.closeButton ?: bindingPortrait?.closeButton!!
    val sendButton: ImageView = binding?.sendButton ?: bindingPortrait?.sendButton!!
    val shareButton: ImageView = binding?.shareButton ?: bindingPortrait?.shareButton!!

    val fireIcon: ImageView = binding?.fireIcon ?: bindingPortrait?.fireIcon!!

    /**
     * The references are captured once; if the layout is inflated again, a new adapter must be
     * built or these properties will still point at the old views.
     */
    val danmakuTextRecyclerView: RecyclerView = binding?.danmakuTextRecyclerView ?: bindingPortrait?.danmakuTextRecyclerView!!
    val emojiRecyclerView: RecyclerView = binding?.emojiRecyclerView ?: bindingPortrait?.emojiRecyclerView!!
    val messageRecyclerView: RecyclerView = binding?.messageRecyclerView ?: bindingPortrait?.messageRecyclerView!!

    val layoutStickyMessageContent: RelativeLayout = binding?.layoutStickyMessageContent ?: bindingPortrait?.layoutStickyMessageContent!!
    val hostInputContainer: RelativeLayout = binding?.hostInputContainer ?: bindingPortrait?.hostInputContainer!!
    val containerEmoji: LinearLayout = binding?.containerEmoji ?: bindingPortrait?.containerEmoji!!
    val containerDanmaku: LinearLayout = binding?.containerDanmaku ?: bindingPortrait?.containerDanmaku!!
    val containerProduct: LinearLayout = binding?.containerProduct ?: bindingPortrait?.containerProduct!!

    val layoutLssNotAvailable: LinearLayout = binding?.layoutLssNotAvailable ?: bindingPortrait?.layoutLssNotAvailable!!
    val imChatContainer: ConstraintLayout = binding?.imChatContainer ?: bindingPortrait?.imChatContainer!!
    val imChatRoot: ConstraintLayout = binding?.imChatRoot ?: bindingPortrait?.imChatRoot!!

    /**
     * These are nested bindings rather than views, so callers reach their child views through
     * them.
     */
    val layoutStickyMessage: PartImChatMessageCellBinding = binding?.layoutStickyMessage ?: bindingPortrait?.layoutStickyMessage!!
    val layoutStickyMessageSelf: PartImChatSelfMessageCellBinding = binding?.layoutStickyMessageSelf ?: bindingPortrait?.layoutStickyMessageSelf!!
    val layoutStickyMessageVote: PartImChatMessageCellBinding = binding?.layoutStickyMessageVote ?: bindingPortrait?.layoutStickyMessageVote!!
    /**
     * The property name differs from the binding's own field name, layoutMessageCover, so searches
     * for either name will find only one side.
     */
    val layoutCover: View = binding?.layoutMessageCover ?: bindingPortrait?.layoutMessageCover!!

    val buttonDisplayToggle: ImageView = binding?.buttonDisplayToggle ?: bindingPortrait?.buttonDisplayToggle!!
    val buttonProduct: ImageView = binding?.buttonProduct ?: bindingPortrait?.buttonProduct!!

    val productRecyclerView: RecyclerView = binding?.productRecyclerView ?: bindingPortrait?.productRecyclerView!!
    /**
     * The purchase overlay is also exposed as a nested binding, taken from the same source binding
     * as every other property.
     */
    val overlayPurchaseView: LayoutOverlayPurchaseBinding = binding?.layoutOverlayPurchase ?: bindingPortrait?.layoutOverlayPurchase!!

}
