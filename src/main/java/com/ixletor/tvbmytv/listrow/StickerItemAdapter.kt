/*
 * Shows a fixed list of stickers in a RecyclerView, with an icon image and a title per row. Each
 * bound row reports a click by its adapter position through a callback that callers set after
 * construction.
 */
package com.ixletor.tvbmytv.listrow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cydara.mytvsuper.databinding.LayoutWhatsappStickerItemBinding

class StickerItemAdapter(private val stickerIconNames: List<StickerIconName>) : RecyclerView.Adapter<StickerItemAdapter.StickerViewHolder>() {

    /**
     * Set by the caller and read at click time, so it may be assigned or replaced after rows are
     * bound; while null, clicks do nothing.
     */
    var onClickedItem: ((Int) -> Unit)? = null

    class StickerViewHolder(val binding: LayoutWhatsappStickerItemBinding) : RecyclerView.ViewHolder(binding.root) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val viewBinding = LayoutWhatsappStickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StickerViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {

        holder.binding.apply {
            // Destructures the data class in declaration order, so iconUrl comes before title.
            val (iconUrl, title) = stickerIconNames[position]
            descriptionText.text = title
            // Glide is tied to the image view, so the request follows that view's lifecycle and
            // replaces any load still pending when the holder is recycled.
            Glide.with(iconImageView).load(iconUrl).into(iconImageView)
            // The captured position is the one at bind time; it stays correct only while the list
            // is unchanged, and the list is never changed here.
            constraintLayout.setOnClickListener {
                onClickedItem?.invoke(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return stickerIconNames.size
    }
}
