/*
 * Binds one emoji icon cell. The image URL comes from IconForInit.getImage and is loaded into the
 * cell's ImageView with Glide, and taps go to the listener supplied in IEmojiRowData. The row
 * holds no state beyond its data.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.PartImChatEmojiCellBinding

class EmojiRow(
    private val data: IEmojiRowData
) : BaseRecyclerRow() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PartImChatEmojiCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        val viewHolder = viewHolder as ViewHolder
        // For pack icons, getImage picks the locked or unlocked picture by subscription, so a
        // rebind after a subscription change can show a different image.
        Glide.with(viewHolder.emojiImageView)
            .load(data.icon.getImage())
            .into(viewHolder.emojiImageView)

        viewHolder.binding.root.setOnClickListener(data.onClickListener)

    }

    class ViewHolder(val binding: PartImChatEmojiCellBinding) : RecyclerView.ViewHolder(binding.root) {
        val emojiImageView: ImageView = binding.emojiImageView
    }
}
