/*
 * Binds one purchasable offer to a recycler row: its image, its title, its description, a selected
 * or unselected background, a quota badge, and a click handler that reports the offer through the
 * row event. The layout variant is chosen once through isNewLayout, which picks the quota badge
 * side, whether the purchase label shows, and whether horizontal margins are zeroed.
 * onCreateViewHolder sets the holder's margin from that flag, and bindViewHolderData passes the
 * row's item and its display_url to the holder's bind.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutPurchasableOfferItemBinding
import java.io.Serializable

class OfferItemRow (val tvodPurchasableItem: TVODPurchasableItem): BaseRecyclerRow() {

    companion object {
        /**
         * Evaluated once, when the companion is first initialised, so later changes to the profile
         * setting do not switch layouts for rows built afterwards.
         */
        private val isNewLayout = UserSubscriptionManager.isProfileEnable()
    }
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        val binding = LayoutPurchasableOfferItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // The new layout passes 0 so that bind zeroes the left and right margins; otherwise null
        // leaves the inflated margins untouched.
        return OfferItemHolder(binding, if (isNewLayout) 0 else null)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
       (viewHolder as OfferItemHolder).bind(tvodPurchasableItem, tvodPurchasableItem.display_url, event)
    }

    private inner class OfferItemHolder (
        private val binding: LayoutPurchasableOfferItemBinding,
        private val marginHorizontal: Int? = null) : RecyclerView.ViewHolder(binding.root) {

        fun bind(tvodPurchasableItem: TVODPurchasableItem, descriptionImg: String?, event: BaseRecyclerEvent?) {

            if (!TextUtils.isEmpty(descriptionImg)) {
                Glide.with(binding.purchasableImage.context).load(descriptionImg).into(binding.purchasableImage)
            }
            else {
                // Clearing cancels any pending Glide load on this view, so a slow request for a
                // previously bound item cannot replace the default poster.
                Glide.with(binding.purchasableImage.context).clear(binding.purchasableImage)
                binding.purchasableImage.setImageDrawable(null)
                binding.purchasableImage.setImageResource(R.drawable.default_poster)
            }

            if (tvodPurchasableItem.isSelected) {
                binding.layout.setBackgroundResource(R.drawable.bg_svod_offer_item)
            }else {
                binding.layout.setBackgroundResource(R.drawable.bg_tvod_offer_tem)
            }

            // Only one badge is written per layout: the new layout uses the left text with the
            // right-rounded background, and the old layout uses the right text with the
            // left-rounded background.
            if (isNewLayout) {
                binding.leftQuotaText.text = tvodPurchasableItem.quotaText
                binding.leftQuotaText.setTextColor(tvodPurchasableItem.quotaTextColor)
                binding.leftQuotaText.background = tvodPurchasableItem.rightRoundQuotaTextBackground
                binding.leftQuotaText.visibility = tvodPurchasableItem.quotaTextVisibility
            }else {
                binding.rightQuotaText.text = tvodPurchasableItem.quotaText
                binding.rightQuotaText.setTextColor(tvodPurchasableItem.quotaTextColor)
                binding.rightQuotaText.background = tvodPurchasableItem.leftRoundQuotaTextBackground
                binding.rightQuotaText.visibility = tvodPurchasableItem.quotaTextVisibility
            }
            binding.noQuotaMaskView.visibility = tvodPurchasableItem.quotaTextMaskVisibility

            binding.purchasableItemTitleText .text = tvodPurchasableItem.title
            binding.purchasableItemDescriptionText .text = tvodPurchasableItem.longDescription

            // Clickable unless a quota is set and used up: isQuotaSet=false gives true, true/true
            // gives true, and true/false skips the listener.
            if (tvodPurchasableItem.isQuotaSet.not() || tvodPurchasableItem.isQuotaSet && tvodPurchasableItem.isQuotaRemained) {
                val listener = View.OnClickListener {
                    // Passes the row rather than the holder, so the handler receives the
                    // OfferItemRow that owns this item.
                    val eventRow = this@OfferItemRow

                    // With a null event the click does nothing.
                    event?.run {
                        val bundle = Bundle()
                        bundle.putString("action", "clickOfferItem")
                        // The cast throws ClassCastException at click time unless
                        // TVODPurchasableItem implements Serializable.
                        bundle.putSerializable("tvodPurchasableItem", tvodPurchasableItem as Serializable)
                        onRowBtnClick(it, eventRow, bundle)
                    }
                }

                binding.purchaseText.visibility = if (isNewLayout) View.VISIBLE else View.GONE
                binding. layout.setOnClickListener (listener)
            }

            marginHorizontal?.let { margin ->
                val params = (binding.layout.layoutParams as ViewGroup.MarginLayoutParams)
                params.setMargins(margin, 0, margin, 0)
            }


            binding.executePendingBindings()
        }
    }
}
